/*
 * Fills rows of a food list from CateringResponse.Foodlist entries, reusing inflated rows through
 * a HolderView stored in the row's tag. Each bind sizes the picture to a third of the list width
 * at a 433:700 ratio. It then loads the picture by path through ImageLoader and writes the name
 * and two prices, each followed by the item's per text.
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
import cn.peltevex.service.response.CateringResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QuickCreateOrderAdapter extends BasicAdapter {

	private ListView listview;

	public QuickCreateOrderAdapter(Context context, List<?> list,ListView listview) {
		super(context, list);
		this.listview = listview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holdView ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.quick_create_order_item, null);
			holdView = new HolderView();
			holdView.img = (ImageView) convertView.findViewById(R.id.quick_item_img);
			holdView.nameTv = (TextView) convertView.findViewById(R.id.quick_item_name);
			holdView.oldPriceTv = (TextView) convertView.findViewById(R.id.quick_item_old_price);
			holdView.currentPriceTv = (TextView) convertView.findViewById(R.id.quick_item_current_price);
			holdView.numberTv = (TextView) convertView.findViewById(R.id.quick_item_number);
			convertView.setTag(holdView);
		}else{
			holdView = (HolderView)convertView.getTag();
		}
		  
		// The size is only set once the list has a width. With width 900, compWidth is 300 and the
		// height is 300*433/700 = 185 after integer division.
		ViewGroup.LayoutParams lp =  holdView.img.getLayoutParams(); 
		if(lp != null){
			int w = listview.getWidth();
			if(w != 0){
				int compWidth = w /3 ;
				lp.height =  compWidth  * 433/700;
				lp.width = compWidth  ;
				holdView.img.setLayoutParams(lp);
			}
		}
		
		// The original price is struck through. This runs on every bind, so recycled rows keep the
		// style.
		holdView.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		CateringResponse.Foodlist body = (CateringResponse.Foodlist) this.list.get(position);
		ImageLoader.getInstance().displayImage(body.picturepath, holdView.img);
		holdView.nameTv.setText(body.foodname);
		// Each price is printed with the item's per text straight after it, with no separator in
		// between.
		holdView.oldPriceTv.setText(String.valueOf(body.priprice) + body.per);
		holdView.currentPriceTv.setText(String.valueOf(body.price) + body.per);
		
		return convertView;
	}
	
	public class HolderView{
		ImageView img;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv;
		TextView numberTv;
	}

}
