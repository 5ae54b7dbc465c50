/*
 * Lists the shop type names for the takeout screen. A row is drawn in the accent colour when its
 * typeid equals TakeoutModel's current typeId. The stored select index is kept and returned but
 * does not choose the highlighted row; setting it only forces a redraw.
 */
package cn.mirilix.uhuo.takeout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.peltevex.service.response.ShopTypeListResponse;

import java.util.List;

public class TakeoutMenuAdapter extends BasicAdapter {

	public TakeoutMenuAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public class HolderView {
		private TextView name;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.activity_takeout_menu_item, null);
			holder = new HolderView();
			holder.name = (TextView) v.findViewById(R.id.name);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

		ShopTypeListResponse.Body data = (ShopTypeListResponse.Body) list.get(position);
		holder.name.setText(data.type);
		// The default grey is reset on every bind so recycled rows do not keep another row's
		// highlight.
		holder.name.setTextColor(0xff535353);
		// The highlight follows the shared model's typeId, not select. Calling equals on
		// data.typeid means a row whose typeid is null cannot be bound.
		if (data.typeid.equals(TakeoutModel.getInstance().typeId)) {
			holder.name.setTextColor(Color.rgb(230, 96, 54));
		}
		return v;
	}

	private int select = 0;

	/**
	 * A null list reports zero rows instead of failing on size().
	 */
	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	public int getSelect() {
		return select;
	}

	/**
	 * Only triggers a redraw; the highlighted row comes from TakeoutModel.typeId, so update that
	 * first.
	 */
	public void setSelect(int select) {
		this.select = select;
		this.notifyDataSetChanged();

	}
}
