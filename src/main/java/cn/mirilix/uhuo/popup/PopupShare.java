/*
 * Builds a share sheet popup with two WeiXin targets and an SMS option. initShareImage hands a
 * file to operationImg. initShareWeb shares a web page, or plain text when url is empty. Each init
 * call inflates a fresh layout and replaces pw. show, isShowing and dismiss all work on pw, so one
 * init method must run first or they throw NullPointerException. The init methods return this, so
 * a typical use is new PopupShare().initShareWeb(...).show(anchor).
 */
package cn.mirilix.uhuo.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.util.weixin.WeiXin;

public class PopupShare {

	/**
	 * Values for shareType. Only NO_SMS is tested, so DEFAULT or any other number leaves the SMS
	 * option visible.
	 */
	public static final int DEFAULT = 0;
	public static final int NO_SMS = 1;
	private PopupWindow pw;

	public PopupShare initShareImage(final Context c, final String shopName,
			final String des, final String file, int shareType) {
		View v = LayoutInflater.from(c).inflate(R.layout.popup_share, null);
		final View cancle = v.findViewById(R.id.share_cancle);
		final View weixin = v.findViewById(R.id.share_weixin);
		final View pyq = v.findViewById(R.id.share_pyq);
		final View sms = v.findViewById(R.id.share_sms);
		// GONE removes the SMS option and frees its space in the layout.
		if (shareType == NO_SMS) {
			sms.setVisibility(View.GONE);
		}
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WeiXin.getInstance(c).operationImg(shopName, des, file, WeiXin.WEIXIN);
				dismiss();
			}
		});
		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WeiXin.getInstance(c).operationImg(shopName, des, file, WeiXin.PYQ);
				dismiss();
			}
		});
		sms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:"));
					// "smsto:" carries no number, so the user picks the recipient. The body is the
					// shop name, then a newline, then the file string.
					smsIntent.putExtra("sms_body", shopName + "\n" + file);
					// The new-task flag is required when c is not an Activity context, and
					// harmless when it is.
					smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(smsIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});
		pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A transparent background drawable is what makes the outside-touch setting take effect.
		// Unlike PopupPromotion, the popup is not made focusable.
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
		return this;
	}

	public PopupShare initShareWeb(final Context c, final String shopName,
			final String des, final String url, int shareType) {
		View v = LayoutInflater.from(c).inflate(R.layout.popup_share, null);
		final View cancle = v.findViewById(R.id.share_cancle);
		final View weixin = v.findViewById(R.id.share_weixin);
		final View pyq = v.findViewById(R.id.share_pyq);
		final View sms = v.findViewById(R.id.share_sms);
		if (shareType == NO_SMS) {
			sms.setVisibility(View.GONE);
		}
		// This check runs after the NO_SMS check. With NO_SMS and an empty url, the option ends up
		// INVISIBLE: hidden, but it still takes space.
		if (TextUtils.isEmpty(url)) {
			sms.setVisibility(View.INVISIBLE);
		}
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty is true for both null and "". In that case only the name and
				// description are sent, as text.
				if (TextUtils.isEmpty(url)) {
					WeiXin.getInstance(c).operationTxt(shopName, des, WeiXin.WEIXIN);
				} else {
					WeiXin.getInstance(c).operationWebPage(shopName, des, url,
							WeiXin.WEIXIN);
				}
				dismiss();
			}
		});
		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(url)) {
					WeiXin.getInstance(c).operationTxt(shopName, des, WeiXin.PYQ);
				} else {
					WeiXin.getInstance(c).operationWebPage(shopName, des, url,
							WeiXin.PYQ);
				}
				dismiss();
			}
		});
		sms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:"));
					smsIntent.putExtra("sms_body", shopName + "\n" + url);
					smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(smsIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});
		pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
		return this;
	}

	public void show(View v) {
		// A null anchor makes show do nothing, so the popup stays hidden.
		if (v != null)
			pw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	public boolean isShowing() {
		return pw.isShowing();
	}

	public void dismiss() {
		pw.dismiss();
	}

}
