/*
 * Shows the takeout shop search results, one row per shop with its logo, name, average spend,
 * address and distance. The logo is scaled from the list width. The distance string in metres is
 * turned into a kilometre or metre label by m2km.
 */
package cn.mirilix.uhuo.takeout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.UhuocnAPIForTakeOutSearchResponse.Shoplist;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TakeoutListAdapter extends BasicAdapter {
	private ListView listView;
	public TakeoutListAdapter(Context context, List<?> list,ListView lv) {
		super(context, list);
		this.listView=lv;
	}

	public class HolderView {
		TextView name;// 店名
		TextView price;// 人均价格
		TextView address;// 地址
		TextView distance;// 与当前位置的距离
		ImageView img;// 图片
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.activity_takeout_list_item, null);
			holder = new HolderView();
			holder.img = (ImageView) v.findViewById(R.id.takeout_item_img);
			holder.name = (TextView) v.findViewById(R.id.takeout_item_name);
			holder.price = (TextView) v.findViewById(R.id.takeout_item_price);
			holder.address = (TextView) v
					.findViewById(R.id.takeout_item_address);
			holder.distance = (TextView) v
					.findViewById(R.id.takeout_item_distance);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		// The logo takes two fifths of the list width at a 700:433 ratio, for example 500 px gives
		// 200 by 123. This is skipped while the list width is 0.
		LayoutParams lp=holder.img.getLayoutParams();
		if(lp!=null){
			int width=listView.getWidth();
			if(width!=0){
				width=width*2/5;
				int height=width*433/700;
				lp.width=width;
				lp.height=height;
				holder.img.setLayoutParams(lp);
			}
		}
		Shoplist data=(Shoplist) list.get(position);
		ImageLoader.getInstance().displayImage(data.logo, holder.img);
		holder.name.setText(data.shopname);
		
		String price=data.avgprice;//平均消费
		// Semicolons in the average price become dashes, so "20;30" is shown as "人均20-30元".
		price=price.replace(";", "-");
		holder.price.setText("人均"+price+"元");
		holder.address.setText(data.address);
		String distance=m2km(data.distance);
		holder.distance.setText(distance);
		return v;
	}

	/**
	 * Turns a distance in metres into a label, and returns "" for a null or empty input. Any
	 * positive value becomes km rounded to one decimal by the ".#" format. For example, "1234"
	 * gives 1.234, which formats to "1.2" and yields "1.2km". Only zero or negative values reach
	 * the metre branch. Locale.US fixes '.' as the decimal point, so the formatted text always
	 * parses back with parseDouble. Non-numeric input throws NumberFormatException.
	 */
	public String m2km(String s_m) {
		if (s_m == null || s_m.equals("")) {
			return "";
		}
		double m = Double.parseDouble(s_m);
		double km = m / 1000d;
		
		String res="";
		DecimalFormat df=new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
		if(km>0){
			km=Double.parseDouble(df.format(km));
			res=new StringBuilder().append(km).append("km").toString();
		}else{
			m=Double.parseDouble(df.format(m));
			res=new StringBuilder().append(m).append("m").toString();
		}
		return res;
	}
}
