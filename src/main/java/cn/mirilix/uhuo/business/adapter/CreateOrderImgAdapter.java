/*
 * Shows a shop's menu foods as list rows with an image, a name, struck-through prices followed by
 * a unit, and a selected mark with a count from the cart. On every bind, once the list has a
 * width, the image is sized to two fifths of it at a 433:700 ratio. Cart counts come from the
 * UHCar singleton, keyed by BusinessModel's current shop id and each food's price id.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CreateOrderImgAdapter extends BasicAdapter {
	
	private ListView listview;
	
	public CreateOrderImgAdapter(Context context,List<?> list,ListView listview) {
		super(context,list);
		this.listview = listview;
	}
	
	
	/**
	 * Shared across rows; they hold the size from the latest bind.
	 */
	private int w ,h ;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null ;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.create_order_img_item, null);
			holder = new HolderView();
			holder.img = (ImageView) convertView.findViewById(R.id.create_order_img_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.create_order_img_item_name);
			holder.oldPriceTv = (TextView) convertView.findViewById(R.id.create_order_img_item_old_price);
			holder.currentPriceTv = (TextView) convertView.findViewById(R.id.create_order_img_item_current_price);
			holder.selectIv = (ImageView) convertView.findViewById(R.id.create_order_img_item_select);
			holder.numberTv = (TextView) convertView.findViewById(R.id.create_order_img_item_number);
			convertView.setTag(holder);
		}else {
			holder = (HolderView) convertView.getTag();
		}
		ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
		if(lp != null){
			int w1 = listview.getWidth();
			if(w1 != 0){
				// For example, a 1000 px list gives a 400 x 247 image; a width of 0 before layout
				// leaves the size unchanged.
				w = w1 *2 / 5;
				h = w * 433/700;
				lp.height = h ;
				lp.width = w;
				holder.img.setLayoutParams(lp);
			}
		}
		//显示data
		holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		MenuClassInfoResponse.Foodlist f = (MenuClassInfoResponse.Foodlist) list.get(position);
		ImageLoader.getInstance().displayImage(f.picturepath, holder.img);
		holder.nameTv.setText(f.foodname);
		// The unit text in per is appended directly after the price with no currency sign or
		// separator.
		holder.oldPriceTv.setText(f.priprice+f.per);
		holder.currentPriceTv.setText(f.price+f.per);
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		// Counted by price id only; the value is a double and is truncated for display.
		double number = car.findOrderFoodCount(shopid, f.priceid);
		// Zero hides the count and shows the unselected mark; both branches reset a recycled row.
		if(number == 0){
			holder.numberTv.setVisibility(View.GONE);
			holder.selectIv.setImageResource(R.drawable.create_order_item_unselect);
		}else{
			holder.selectIv.setImageResource(R.drawable.create_order_item_select);
			holder.numberTv.setVisibility(View.VISIBLE);
			holder.numberTv.setText(String.valueOf((int)number));
		}
			
		return convertView;
	}
	
	/**
	 * Cached views of one row, stored as its tag.
	 */
	public class HolderView{
		ImageView img ;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv ;
		ImageView selectIv;
		TextView numberTv;
	}
}
