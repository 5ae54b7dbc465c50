/*
 * Shows a placed order read from the shared BusinessModel singleton (name, id, time, amount due
 * and dish list) and offers a share link built from the order id. The first time the window gains
 * focus, it shows either a phone tip or a full-screen payment-flow choice. The choice depends on
 * the desk id passed in the intent and on the shop's iscall flag. Leaving through back, the left
 * nav button or the cancel choice finishes the order-related activities held in
 * YcpApplication.activityStack and opens HomeActivity. Choosing pay opens ChoosePayActivity
 * instead.
 */
package cn.mirilix.uhuo.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.YcpApplication;
import cn.mirilix.uhuo.business.adapter.ShareOrderAdapter;
import cn.mirilix.uhuo.center.OrderActivity;
import cn.mirilix.uhuo.center.OrderDetailActivity;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.pay.ChoosePayActivity;
import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.mirilix.uhuo.popup.PopupShare;

/**
 * 商户详情----支付订单分享
 */
public class PayOrderShareActivity extends YcpActivity {

	private ShareOrderAdapter adapter;

	private TextView nameTV;

	private TextView idTV;

	private TextView timeTV;

	private TextView payTypeTV;

	private ListView listview;

	/**
	 * Payment-flow popup, kept in a field so its cancel and pay handlers, which are created before
	 * it, can dismiss it when clicked.
	 */
	private PopupWindow pw;

	private View deskLb;

	private TextView deskNameTv;

	private View priceLb;

	/**
	 * Extras from the starting intent: a non-empty qrDeskid selects the payment-flow popup, and a
	 * non-empty deskName swaps the price label for the desk label.
	 */
	private String qrDeskid, deskName;

	/** Set once the tip or the pay-select popup has been shown; focus changes show no more. */
	private boolean popShown;

	/**
	 * Built when the instance is created, so it carries share_order_id as it stood then; a later
	 * change to the model does not reach the shared link.
	 */
	private String url = "http://menu.example/Order/WXShare?orderid="
			+ BusinessModel.getInstance().share_order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_share);
		setTitle("支付订单");
		payTypeTV.setText(BusinessModel.getInstance().needPayPrice + "元");
		navigationBar.displayButtons();
		navigationBar.rightBtn.setText("分享");
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		// 分享按钮
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				sb.append("看偶刚在"
						+ BusinessModel.getInstance().share_order_name
						+ "点的菜咯,勾引你哦~亲!");
				new PopupShare().initShareWeb(getBaseContext(),
						"味来·云菜谱 点菜榜", sb.toString(), url, PopupShare.DEFAULT).show(rootView);
			}
		});
	}

	/**
	 * 关闭所有界面
	 */
	private void close() {
		removeOrder();
		// Finishes every stacked instance of these order screens; this activity itself is finished
		// last, after Home has been started.
		for (Activity act : YcpApplication.activityStack) {
			if (act instanceof PayOrderActivity
					|| act instanceof ConfirmMenuActivity
					|| act instanceof OrderActivity
					|| act instanceof OrderDetailActivity
					|| act instanceof QuickCreateOrderActivity) {
				act.finish();
			}
		}
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The dish list is cleared here and in both popup choices, but not by the left nav button,
		// which calls close() directly.
		BusinessModel.getInstance().share_order_list.clear();
		close();
		super.onBackPressed();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes as onBackPressed does, which opens Home once; the key is taken here, so its
        // release does not call onBackPressed a second time.
        if(keyCode==(KeyEvent.KEYCODE_BACK))
        {
        	onBackPressed();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@SuppressLint("NewApi")
	@Override
	protected void initComp() {
		nameTV = (TextView) findViewById(R.id.order_name);
		idTV = (TextView) findViewById(R.id.order_id);
		timeTV = (TextView) findViewById(R.id.order_time);
		payTypeTV = (TextView) findViewById(R.id.order_pay_type);
		listview = (ListView) findViewById(R.id.order_listview);
		// 桌号、总价
		deskLb = findViewById(R.id.deskLb);
		deskNameTv = (TextView) findViewById(R.id.deskNameTv);
		priceLb = findViewById(R.id.priceLb);

		qrDeskid = getIntent().getStringExtra("qrDeskid");
		deskName = getIntent().getStringExtra("deskName");

		// Only a non-empty desk name changes the layout: "A3" shows the desk label with that text
		// and hides the price label, while null or "" leaves the default labels.
		if (deskName != null && !deskName.isEmpty()) {
			deskLb.setVisibility(View.VISIBLE);
			deskNameTv.setText(deskName);
			priceLb.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		nameTV.setText(BusinessModel.getInstance().share_order_name);
		idTV.setText(BusinessModel.getInstance().share_order_id);
		timeTV.setText(BusinessModel.getInstance().share_order_time);
		String price = BusinessModel.getInstance().needPayPrice + "";
		payTypeTV.setText(price);
		adapter = new ShareOrderAdapter(this,
				BusinessModel.getInstance().share_order_list, listview);
		listview.setAdapter(adapter);
		Lg.printJson(BusinessModel.getInstance().share_order_list);
	}

	/**
	 * 展示提示框
	 */
	private void popTip() {
		View tipView = inflater.inflate(R.layout.pop_payoktip_layout, null);
		TextView tv = (TextView) tipView.findViewById(R.id.phonetip);
		String tip = "味来云菜谱正在免费为您接通"
				+ BusinessModel.getInstance().share_order_name + "的订座电话";
		tv.setText(tip);
		ImageView backBt = (ImageView) tipView
				.findViewById(R.id.pop_food_type_back);
		// Not focusable (last argument false). It is sized as screen width minus 40dp by half the
		// screen height minus 60dp: on a 1080x1920 screen where 40dp is 120px and 60dp is 180px,
		// that is 960 by 780.
		final PopupWindow tipWindow = new PopupWindow(tipView,
				(int) SCREEN_WIDTH - dip2px(40), (int) SCREEN_HEIGHT / 2
						- dip2px(60), false);

		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipWindow.dismiss();
			}
		});

		// 设置弹出位置
		int x = (int) ((SCREEN_WIDTH - tipWindow.getWidth()) / 2.0f);
		// Centers the window horizontally and places it 30px above vertical center; with the
		// numbers above, x = (1080 - 960) / 2 = 60 and y = (1920 - 780) / 2 - 30 = 540.
		int y = (int) ((SCREEN_HEIGHT - tipWindow.getHeight()) / 2.0f - 30);

		tipWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * 展示支付方式的流程选择框
	 */
	private void popPaySelect() {
		View v = getLayoutInflater().inflate(
				R.layout.pop_business_pay_select, null);
		View cancle = v.findViewById(R.id.paysure_cancle);
		View pay = v.findViewById(R.id.paysure_pay);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessModel.getInstance().share_order_list.clear();
				pw.dismiss();
				close();
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pay choice does nothing further unless checkLogin returns true; the popup is
				// dismissed before this activity finishes so it does not outlive it.
				if (checkLogin()) {
					for (Activity act : YcpApplication.activityStack) {
						if (act instanceof BusinessDetailActivity
								|| act instanceof CreateOrderActivity
								|| act instanceof ConfirmMenuActivity
								|| act instanceof HotCreateOrderActivity
								|| act instanceof QuickCreateOrderActivity) {
							act.finish();
						}
					}
					// 跳转到选择支付方式界面
					pushActivity(ChoosePayActivity.class);
					BusinessModel.getInstance().share_order_list.clear();
					removeOrder();
					pw.dismiss();
					finish();
				}
			}
		});

		// Covers the whole screen with a translucent dark background; it takes touches but not
		// focus, and touches outside it do not dismiss it.
		pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw.setBackgroundDrawable(new ColorDrawable(0x88000000));
		pw.setFocusable(false);
		pw.setTouchable(true);
		pw.setOutsideTouchable(false);
		pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once: popShown is set before either popup appears, so focus regained after a popup
		// closes, or after coming back from another screen, shows nothing again.
		if (!hasFocus || popShown) {
			return;
		}
		popShown = true;
		String iscall = BusinessModel.getInstance().selectBusinessInfo.iscall;
		// 当二维码ID为空可以弹出Popwindow,并且条件允许,弹出Poptip
		if ((qrDeskid == null || qrDeskid.equals(""))
				&& (iscall != null && iscall.equals("1"))) {
			popTip();
		} else {
			if (qrDeskid != null && !qrDeskid.equals("")) {
				// 弹出支付方式流程选择
				popPaySelect();
			}
		}
	}
}
