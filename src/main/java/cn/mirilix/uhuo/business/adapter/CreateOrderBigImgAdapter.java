/*
 * Shows a shop's menu foods as two-column grid cells, each with an image, a name, a struck-through
 * original price, the current price and a selected mark with a count from the cart. An image gets
 * a starting size of half the YcpActivity screen width when its cell is inflated. It is resized on
 * every bind once the grid has a width. Counts are read from the UHCar singleton for
 * BusinessModel's current shop id on every bind, so notifyDataSetChanged after a cart change
 * refreshes the marks.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CreateOrderBigImgAdapter extends BasicAdapter {

	private GridView gridview;
	private Resources res;
	
	public CreateOrderBigImgAdapter(Context context, List<?> list,GridView gridview) {
		super(context, list);
		this.gridview = gridview;
		// The context must be a YcpActivity; any other context throws ClassCastException here.
		act = (YcpActivity) context;
		res = context.getResources();
	}
	public YcpActivity act = null ;
	/**
	 * Shared by all cells; they hold the size computed by the latest bind.
	 */
	private int w ,h ;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.create_order_big_img_item, null);
			holder = new HolderView();
			holder.img = (ImageView) convertView.findViewById(R.id.big_img_item_img);
			//动态获取imageview的宽和高
				w = (int) (act.SCREEN_WIDTH / 2.0f);
				h = w * 433/ 700;
				holder.img.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
			holder.nameTv = (TextView) convertView.findViewById(R.id.big_img_item_name);
			holder.oldPriceTv = (TextView) convertView.findViewById(R.id.big_img_item_old_price);
			holder.currentPriceTv = (TextView) convertView.findViewById(R.id.big_img_item_current_price);
			holder.selectIv = (ImageView) convertView.findViewById(R.id.big_img_item_select);
			holder.numberTv = (TextView) convertView.findViewById(R.id.big_img_item_number);
			convertView.setTag(holder);
		}else {
			holder = (HolderView) convertView.getTag();
		}
		ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
		// Recalculated on every bind once the grid has its width, and replaces the starting size:
		// two columns share the grid width minus one gap. E.g. a 730 px grid with a 30 px gap
		// gives 350 x 216.
		if(lp != null && gridview.getWidth() > 0){
			int gridWidth = gridview.getWidth();
			float space = res.getDimension(R.dimen.gridview_space);
			w = (int) ((gridWidth - space)/2);
			h = w * 433/700;
			lp.height = h ;
			lp.width = w;
			holder.img.setLayoutParams(lp);
		}
		//显示data
		holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		MenuClassInfoResponse.Foodlist f = (MenuClassInfoResponse.Foodlist) list.get(position);
		ImageLoader.getInstance().displayImage(f.picturepath, holder.img);
		holder.nameTv.setText(f.foodname);
		holder.oldPriceTv.setText("￥"+f.priprice);
		holder.currentPriceTv.setText("￥"+f.price);
		// The count is looked up by price id only, so it covers the food without regard to remark.
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		double number = car.findOrderFoodCount(shopid, f.priceid);
		// Zero hides the number and shows the unselected mark. Any other count shows the selected
		// mark and the count truncated to int, e.g. 2.0 shows "2". Both branches are set each time
		// so recycled cells reset.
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
	 * Cached views of one grid cell, stored as its tag.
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
