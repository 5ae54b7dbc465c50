/*
 * Lists the food items of the current shop's cart on the order confirmation page, each row with a
 * minus and a plus button. The shop id comes from the BusinessModel singleton and the counts from
 * the UHCar singleton, so every bind reads shared cart state. Minus calls UHCar.delOrder for the
 * row's price and remark ids, then replaces the adapter's list with the cart's current food list.
 * Plus calls addOrder and keeps the existing list. Both buttons then notify the optional listener
 * and redraw the rows.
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
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmOrderAdapter extends BasicAdapter {
	
	private ListView listview;
	/**
	 * Optional; when set, refershInfo runs after every cart change made from a row, just before
	 * the rows redraw.
	 */
	public IConfirmOrderAdapterListener listener ; 
	public ConfirmOrderAdapter(Context context,List<?> list,ListView listview) {
		super(context,list);
		this.listview = listview;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null ;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.confirm_order_item, null);
			holder = new HolderView();
			holder.img = (ImageView) convertView.findViewById(R.id.confirm_order_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.confirm_order_item_name);
			holder.oldPriceTv = (TextView) convertView.findViewById(R.id.confirm_order_item_old_price);
			holder.currentPriceTv = (TextView) convertView.findViewById(R.id.confirm_order_item_current_price);
			holder.numberTv = (TextView) convertView.findViewById(R.id.confirm_order_item_number);
			holder.cutTv = (TextView) convertView.findViewById(R.id.confirm_order_item_cut);
			holder.addTv = (TextView) convertView.findViewById(R.id.confirm_order_item_add);
			convertView.setTag(holder);
		}else {
			holder = (HolderView) convertView.getTag();
		}
		ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
		if(lp != null){
			// The image takes one third of the list width at a 433:700 height ratio, e.g. a 1050
			// px list gives 350 x 216. A width of 0 before layout leaves the size unchanged.
			int w = listview.getWidth();
			if(w != 0){
				w = w/3;
				int h = w * 433/700;
				lp.width = w;
				lp.height = h ;
				holder.img.setLayoutParams(lp);
			}
		}
		// setFlags replaces every paint flag with strike-through alone, and this is applied again
		// on each bind.
		holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//显示data
		UHCarOrderFood data = (UHCarOrderFood) list.get(position);
		ImageLoader.getInstance().displayImage(data.getPicturepath(), holder.img);
		// A non-empty remark name is appended after a hyphen, as "food-remark".
		if(data.getRemarkName()!=null&&!data.getRemarkName().equals("")){
			holder.nameTv.setText(data.getFoodname()+"-"+data.getRemarkName());
		}else {
			holder.nameTv.setText(data.getFoodname());
		}
		
		holder.oldPriceTv.setText("￥"+data.getPriprice());
		holder.currentPriceTv.setText("￥"+data.getPrice());
		// New listeners are bound on each bind, so a recycled row's buttons act on the item it now
		// shows.
		holder.cutTv.setOnClickListener(new CutClickListener(data));
		holder.addTv.setOnClickListener(new AddClickListener(data));
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		// The count is keyed by both price id and remark id, so one food with two remarks shows
		// two separate counts; the cast drops any fraction.
		int number = (int) car.findOrderRemarkCount(shopid, data.getPriceid(),data.getRemarkId());
		holder.numberTv.setText(String.valueOf(number));
		return convertView;
	}
	

	
	public class HolderView{
		ImageView img ;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv ;
		TextView numberTv;
		TextView cutTv;
		TextView addTv;
	}
	
	/**
	 * Removes this row's item from the cart and reloads the list from the cart.
	 */
	public class CutClickListener implements View.OnClickListener{
		private UHCarOrderFood data ;
		
		public CutClickListener(UHCarOrderFood data) {
			this.data= data;
		}

		@Override
		public void onClick(View v) {
			String shopid =  BusinessModel.getInstance().shopid;
			UHCar car =  UHCar.getInstance();
			car.delOrder(shopid, data.getPriceid(),data.getRemarkId());
			// The list is refetched so the rows follow the cart after the removal.
			list = car.getOrderFoodList(shopid);
			if(listener != null){
				listener.refershInfo();
			}
			notifyDataSetChanged();
		}
		
	}
	/**
	 * Adds one more of this row's item to the cart.
	 */
	public class AddClickListener implements View.OnClickListener{
		private UHCarOrderFood data ;
		
		public AddClickListener(UHCarOrderFood data) {
			this.data= data;
		}

		@Override
		public void onClick(View v) {
			String shopid =  BusinessModel.getInstance().shopid;
			UHCar car =  UHCar.getInstance();
			// The list is not refetched here; the redraw only updates the counts shown.
			car.addOrder(shopid, data);
			if(listener != null){
				listener.refershInfo();
			}
			notifyDataSetChanged();
		}
		
	}
	/**
	 * Called back after each cart change made through a row's buttons.
	 */
	public interface IConfirmOrderAdapterListener{
		public void refershInfo();
	}
}
