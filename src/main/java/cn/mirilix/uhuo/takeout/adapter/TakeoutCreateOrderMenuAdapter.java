/*
 * Lists the menu categories by their foodtype on the order creation screen. The row at the stored
 * select position is drawn in an accent colour. setSelect changes that position and redraws the
 * list.
 */
package cn.mirilix.uhuo.takeout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.MenuClassInfoResponse.Body;

import java.util.List;

public class TakeoutCreateOrderMenuAdapter extends BasicAdapter {
	/**
	 * -1 matches no row, so no category is highlighted until setSelect is called.
	 */
	private int select = -1;

	public TakeoutCreateOrderMenuAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public class HolderView {
		private TextView name;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		if (v == null) {
			v = mInflater.inflate(
					R.layout.activity_takeout_create_order_menu_item, null);
			holder = new HolderView();
			holder.name = (TextView) v.findViewById(R.id.name);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

		Body data = (Body) list.get(position);
		holder.name.setText(data.foodtype);
		// The grey colour is reset on every bind because a recycled view may still carry the
		// highlight from its previous row.
		holder.name.setTextColor(0xff535353);
		if (position == select) {
			holder.name.setTextColor(0xffed6d50);
		}
		return v;
	}

	public int getSelect() {
		return select;
	}

	/**
	 * Redraws the list straight away so the highlight moves to the new position.
	 */
	public void setSelect(int select) {
		this.select = select;
		this.notifyDataSetChanged();
	}

}
