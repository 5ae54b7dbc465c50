/*
 * Fills each row of a ranked food list from EatListResponse.Body entries, reusing inflated rows
 * through a HolderView kept in the row's tag. Each bind sizes the picture from the list's current
 * width, shows a rank badge on the first three rows, and reads the item's quantity from the UHCar
 * singleton for the shop id held in BusinessModel. Taps on the row's right-hand area are passed to
 * the IHotOrderSelect set through setCallBack. If no callback is set, the tap does nothing.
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
import cn.peltevex.service.response.EatListResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotOrderAdapter extends BasicAdapter {

	private ListView listview;
	
	public HotOrderAdapter(Context context, List<?> list,ListView listview) {
		super(context, list);
		
		this.listview = listview;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.activity_business_hot_order_item, null);
			holderView = new HolderView();
			holderView.rank = (TextView) convertView.findViewById(R.id.create_order_img_item_rank);
			holderView.img = (ImageView) convertView.findViewById(R.id.create_order_img_item_img);
			holderView.nameTv = (TextView) convertView.findViewById(R.id.create_order_img_item_name);
			holderView.oldPriceTv = (TextView) convertView.findViewById(R.id.create_order_img_item_old_price);
			holderView.currentPriceTv = (TextView) convertView.findViewById(R.id.create_order_img_item_current_price);
			holderView.selectIv = (ImageView) convertView.findViewById(R.id.create_order_img_item_select);
			holderView.numberTv = (TextView) convertView.findViewById(R.id.create_order_img_item_number);
			holderView.right = convertView.findViewById(R.id.create_order_img_item_right);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}
		
		// The picture is a third of the list width with a 433:700 height ratio, all in integer
		// math. For a width of 1080, w is 360 and h is 360*433/700 = 222. A width of 0 means the
		// list has not been laid out yet, so the layout's own size is kept.
		ViewGroup.LayoutParams lp =  holderView.img.getLayoutParams(); 
		if(lp != null){
			int w = listview.getWidth();
			if(w != 0){
				this.w = w *1/3;
				h =this.w *433/700;
				lp.height = h;
				lp.width =this.w  ;
				holderView.img.setLayoutParams(lp);
			}
		}
		
		// Only positions 0 to 2 get a visible rank, shown as 1 to 3. INVISIBLE keeps the badge's
		// space so rows line up. It must be set on every bind because a recycled row may still
		// show an old rank.
		if(position<3){
			holderView.rank.setVisibility(View.VISIBLE);
			holderView.rank.setText((position +1)+"");
		}else{
			holderView.rank.setVisibility(View.INVISIBLE);
		}
		holderView.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		final EatListResponse.Body body = (EatListResponse.Body) this.list.get(position);
		// A non-empty rename is joined after a hyphen, so "foodname-rename". A null or empty
		// rename shows the food name alone.
		if(body.rename != null && !body.rename.equals("")){
			holderView.nameTv.setText(body.foodname + "-" + body.rename);
		}else{
			holderView.nameTv.setText(body.foodname);
		}
		holderView.oldPriceTv.setText("￥" + body.priprice+"元");
		holderView.currentPriceTv.setText("￥" + body.price+"元");
		ImageLoader.getInstance().displayImage(body.picturepath, holderView.img);
		
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		// The cart count is looked up by shop id, price id and reid. Zero hides the number and
		// shows the unselected icon. Otherwise the count is cut to an int, so 2.0 shows as "2".
		double numValue = car.findOrderRemarkCount(shopid, body.priceid, body.reid);
		if(numValue == 0){
			holderView.numberTv.setVisibility(View.GONE);
			holderView.selectIv.setImageResource(R.drawable.create_order_item_unselect);
		}else{
			holderView.selectIv.setImageResource(R.drawable.create_order_item_select);
			holderView.numberTv.setVisibility(View.VISIBLE);
			holderView.numberTv.setText((int)numValue +"");
		}
		
		// A new listener is set on every bind so the captured body is this position's item and not
		// the one a recycled row showed before.
		holderView.right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callBack != null){
					callBack.getHotOrderSelect(body);
				}
				
			}
		});
		return convertView;
	}
	
	private class HolderView{
		TextView rank;
		ImageView img;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv;
		ImageView selectIv;
		TextView numberTv;
		View right;
	}
	/**
	 * Last image size computed in getView. It is overwritten on each bind where the list width is
	 * known.
	 */
	private int w;
	private int h;
	private IHotOrderSelect callBack;
	
	
	public IHotOrderSelect getCallBack() {
		return callBack;
	}

	public void setCallBack(IHotOrderSelect callBack) {
		this.callBack = callBack;
	}

	/**
	 * Receives the row item whose right-hand area was tapped.
	 */
	public interface IHotOrderSelect{
		public void getHotOrderSelect(EatListResponse.Body body);
	}

}
