/*
 * Shows a shop's menu foods as text-only rows: a name, struck-through original and current prices
 * with their unit, and a selection mark with a count. No picture is loaded; the row's image view
 * only switches between the selected and unselected drawables. Counts are read on each bind from
 * the UHCar singleton for BusinessModel's current shop id.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.List;

public class CreateOrderTextAdapter extends BasicAdapter {

	
	public CreateOrderTextAdapter(Context context,List<?> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null ;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.creater_order_text_item, null);
			holder = new HolderView();
			holder.img = (ImageView) convertView.findViewById(R.id.create_order_text_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.create_order_text_item_name);
			holder.oldPriceTv = (TextView) convertView.findViewById(R.id.create_order_text_item_old_price);
			holder.currentPriceTv = (TextView) convertView.findViewById(R.id.create_order_text_item_current_price);
			holder.numberTv = (TextView) convertView.findViewById(R.id.create_order_text_item_number);
			convertView.setTag(holder);
		}else {
			holder = (HolderView) convertView.getTag();
		}
		//显示data
		holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Each list item must be a MenuClassInfoResponse.Foodlist, or the cast throws.
		MenuClassInfoResponse.Foodlist f = (MenuClassInfoResponse.Foodlist) list.get(position);
		holder.nameTv.setText(f.foodname);
		holder.oldPriceTv.setText(f.priprice+f.per);
		holder.currentPriceTv.setText(f.price+f.per);
		
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		// The count is keyed by price id; for the chosen shop, zero means the food is not in the
		// cart.
		double number = car.findOrderFoodCount(shopid, f.priceid);
		// Zero hides the number and shows the unselected drawable; any other count shows the
		// selected drawable and the count truncated to int, e.g. 3.0 shows "3".
		if(number == 0){
			holder.numberTv.setVisibility(View.GONE);
			holder.img.setImageResource(R.drawable.create_order_item_unselect);
		}else{
			holder.img.setImageResource(R.drawable.create_order_item_select);
			holder.numberTv.setVisibility(View.VISIBLE);
			holder.numberTv.setText(String.valueOf((int)number));
		}
			
		return convertView;
	}

	/**
	 * Cached views of one row; img carries only the selection drawable.
	 */
	public class HolderView{
		ImageView img ;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv ;
		TextView numberTv;
	}
}
