/*
 * Renders one category's dishes on the order creation screen. It shows each dish's picture, name,
 * and old and new price, each price followed by its unit text. Whether the dish is already in the
 * shared UHCar cart for TakeoutModel's current shop sets the bowl icon and the count badge.
 */
package cn.mirilix.uhuo.takeout.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.peltevex.service.response.MenuClassInfoResponse.Foodlist;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TakeoutCreateOrderAdapter extends BasicAdapter {
	private ListView listView;

	public TakeoutCreateOrderAdapter(Context context, List<?> list,ListView lv) {
		super(context, list);
		this.listView=lv;
	}

	public class HolderView {
		private TextView name;
		private TextView oldPrice;
		private TextView newPrice;
		private ImageView img;
		private ImageView wan;
		private TextView num;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.activity_takeout_create_order_item,
					null);
			holder = new HolderView();
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.oldPrice = (TextView) v.findViewById(R.id.price_old);
			holder.newPrice = (TextView) v.findViewById(R.id.price_new);
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.wan = (ImageView) v.findViewById(R.id.wan);
			holder.num = (TextView) v.findViewById(R.id.num);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		// The image takes two fifths of the list width at a 700:433 ratio. For example, 1000 px
		// gives 400 wide and 400*433/700 = 247 high. This is skipped while the list width is still
		// 0.
		LayoutParams lp = holder.img.getLayoutParams();
		if(lp!=null){
			int width=listView.getWidth();
			if(width!=0){
				width=width*2/5;
				int height=width*433/700;
				lp.height=height;
				lp.width=width;
				holder.img.setLayoutParams(lp);
			}
		}
		// setPaintFlags replaces all the paint flags with strike-through, which crosses out the
		// old price.
		holder.oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		Foodlist data = (Foodlist) list.get(position);
		ImageLoader.getInstance().displayImage(data.picturepath, holder.img);
		holder.name.setText(data.foodname);
		// The price and its unit are concatenated directly, with no separator between them.
		holder.newPrice.setText(new StringBuilder().append(data.price)
				.append(data.per).toString());
		holder.oldPrice.setText(new StringBuilder().append(data.priprice)
				.append(data.per).toString());

		String shopid=TakeoutModel.getInstance().currentShopid;
		UHCar car = UHCar.getInstance();
		// The count is looked up by price id alone, so every remark variant of a price is
		// included.
		double number = car.findOrderFoodCount(shopid, data.priceid);
		// With none in the cart, the plain bowl icon shows and the badge is hidden. INVISIBLE
		// keeps the badge's space, so the row layout does not shift. Otherwise the selected icon
		// shows with the count truncated to an int.
		if (number == 0) {
			holder.wan.setImageResource(R.drawable.wan);
			holder.num.setVisibility(View.INVISIBLE);
		} else {
			holder.num.setText(new StringBuilder().append((int)number).toString());
			holder.wan.setImageResource(R.drawable.wan_select);
			holder.num.setVisibility(View.VISIBLE);
		}

		return v;
	}
}
