/*
 * Lists food type names as a column of categories and highlights one of them in a second color.
 * The highlighted position starts at 0, so the first row is highlighted until setSelect is called.
 * setSelect stores the new position and redraws every visible row.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.List;

public class CreateOrderTypeAdapter extends BasicAdapter {

	/**
	 * Position of the highlighted row; no range check, so a value outside the list highlights
	 * nothing.
	 */
	private int select ;
	
	public CreateOrderTypeAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.create_order_type_item, null);
			holder = new HolderView();
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		// Each item must be a MenuClassInfoResponse.Body with a non-null foodtype.
		MenuClassInfoResponse.Body b  = (MenuClassInfoResponse.Body) list.get(position);
		String name = b.foodtype;
		// A space becomes a line break, and the label then widens to fill its parent; any other
		// label wraps its text, also in a recycled row.
		if(name.contains(" ")){
			name = name.replace(" ", "\n");
			ViewGroup.LayoutParams lp = holder.nameTv.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = lp.height ;
			holder.nameTv.setLayoutParams(lp);
		}else{
			ViewGroup.LayoutParams lp = holder.nameTv.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.nameTv.setLayoutParams(lp);
		}
		holder.nameTv.setText(name);
		// The gray color is set on every bind before the highlight check, so a recycled row that
		// was highlighted goes back to gray.
		holder.nameTv.setTextColor(0xff535353);
		if(position == select){
			holder.nameTv.setTextColor(0xffed6d50);
		}
		
		return convertView;
	}
	public class HolderView{
		TextView nameTv;
	}
	
	/**
	 * Stores the position and calls notifyDataSetChanged so the old and new rows both repaint.
	 */
	public void setSelect(int select) {
		this.select = select ;
		notifyDataSetChanged();
	}
}
