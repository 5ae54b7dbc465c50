/*
 * Fills rows of an order-sharing list from UHCarOrderFood entries, reusing inflated rows through a
 * HolderView kept in the row's tag. Each bind sizes the picture from the list width and loads it
 * by path through ImageLoader. It then writes the name with any remark name, both prices prefixed
 * with "￥", and the ordered quantity.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.car.UHCarOrderFood;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareOrderAdapter extends BasicAdapter {

	private ListView listview;
	public IConfirmOrderAdapterListener listener;

	public ShareOrderAdapter(Context context, List<?> list, ListView listview) {
		super(context, list);
		this.listview = listview;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holdView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.share_order_item, null);
			holdView = new HolderView();
			holdView.img = (ImageView) convertView
					.findViewById(R.id.confirm_order_item_img);
			holdView.nameTv = (TextView) convertView
					.findViewById(R.id.confirm_order_item_name);
			holdView.oldPriceTv = (TextView) convertView
					.findViewById(R.id.confirm_order_item_old_price);
			holdView.currentPriceTv = (TextView) convertView
					.findViewById(R.id.confirm_order_item_current_price);
			holdView.numberTv = (TextView) convertView
					.findViewById(R.id.confirm_order_item_number);
			convertView.setTag(holdView);
		} else {
			holdView = (HolderView) convertView.getTag();
		}

		ViewGroup.LayoutParams lp = holdView.img.getLayoutParams();
		if (lp != null) {
			int w = listview.getWidth();
			if (w != 0) {
				// The width is a third of the list and the height keeps a 433:700 ratio. A list
				// 720 wide gives 240 by 148. Nothing is changed while the list width is still 0.
				int compWidth = w / 3;
				int height = compWidth * 433 / 700;
				lp.width = compWidth;
				lp.height = height;
				holdView.img.setLayoutParams(lp);
			}
		}

		holdView.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		final UHCarOrderFood body = (UHCarOrderFood) this.list.get(position);
		ImageLoader.getInstance().displayImage(body.getPicturepath(),
				holdView.img);
		// A remark name is appended after a hyphen only when TextUtils reports it non-empty. Null
		// and "" both give the plain food name.
		holdView.nameTv.setText(body.getFoodname()
				+ (TextUtils.isEmpty(body.getRemarkName()) ? "" : "-"
						+ body.getRemarkName()));
		holdView.oldPriceTv.setText("￥" + body.getPriprice());
		holdView.currentPriceTv.setText("￥" + body.getPrice());
		// Appending to "" turns the quantity into text, so setText takes the string overload and
		// not a resource id.
		holdView.numberTv.setText(body.getOrdernumber() + "");

		return convertView;
	}

	public class HolderView {
		ImageView img;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv;
		TextView numberTv;
	}

	public interface IConfirmOrderAdapterListener {
		public void refershInfo();
	}

}
