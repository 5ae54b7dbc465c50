/*
 * Binds shop search results into rows that show a logo, name, address, average price, distance and
 * an optional pay icon. The image size is worked out once, from the layout width of the first
 * bound row's image. It is cached in fields that every later row reuses, and the cover view's
 * width is derived from that height. Distances arrive as metre strings, and m2km formats them to
 * one decimal place.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.UhuocnAPIForBookSearchResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class BusinessAdapter extends BasicAdapter {
	/**
	 * Height-to-width ratio for the image: h = w * 433 / 700.
	 */
	private final int  h_pic = 433,w_pic = 700;
	/**
	 * Zero until the first bind that has layout params, then fixed for the adapter's life; a 700
	 * px layout width gives h = 433 and w_cover = 433 * 32 / 208 = 66 by integer division.
	 */
	private int w,h,w_cover;

	public class HolderView{
		ImageView img;
		TextView name;
		TextView price;
		TextView address;
		TextView distance;
		TextView cover;
		TextView payIcon;
	}
	
	

	public BusinessAdapter(Context context,List<?> list) {
		super(context, list);
	}
	
	
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (list == null ? 0 : list.size());
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_business_list_item, null);
			holder = new HolderView();
			holder.img = (ImageView) convertView.findViewById(R.id.business_list_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.business_list_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.business_list_item_price);
			holder.address = (TextView) convertView.findViewById(R.id.business_list_item_address);
			holder.distance = (TextView) convertView.findViewById(R.id.business_list_item_distance);
			holder.cover = (TextView) convertView.findViewById(R.id.business_list_item_img_cover);
			holder.payIcon = (TextView) convertView.findViewById(R.id.business_list_payIcon);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
		ViewGroup.LayoutParams params =  holder.cover.getLayoutParams();
		if (lp != null) {
			// Only the first bound row sets the cached sizes; every later row copies them onto its
			// own image and cover views.
			if (w == 0) {
				w = lp.width;
				h = w * h_pic / w_pic;
				w_cover = h * 32 / 208;
			}
			params.width = w_cover;
			holder.cover.setLayoutParams(params);
			
			lp.height = h;
			holder.img.setLayoutParams(lp);
		}
		
		if (position < list.size()) {
			UhuocnAPIForBookSearchResponse.Shoplist shopl = (UhuocnAPIForBookSearchResponse.Shoplist) list.get(position);
			ImageLoader.getInstance().displayImage(shopl.logo, holder.img);
			holder.name.setText(shopl.shopname);
			holder.address.setText(shopl.address);
			holder.distance.setText(m2km(shopl.distance));
			String avgprice;
			// avgprice must be non-null. Values separated by ";" are shown with "-" instead, e.g.
			// "20;40" becomes "20-40元".
			if(shopl.avgprice.contains(";")){
				avgprice = shopl.avgprice.replace(";", "-");
			}else
				avgprice = shopl.avgprice;
			holder.price.setText(avgprice+"元");
			
			// The icon shows when payaway contains "BS" or "FA". A null payaway, or one with
			// neither, hides it, which also resets a recycled row.
			if(shopl.payaway!=null&&(shopl.payaway.contains("BS")||shopl.payaway.contains("FA"))){
				holder.payIcon.setVisibility(View.VISIBLE);
			}else {
				holder.payIcon.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/*
	 * 转换公里 
	 * 
	 */
	public String m2km(String s_m){
		// Null or empty input gives "". Otherwise the metres are divided by 1000 and formatted
		// with pattern ".#" using US symbols, so the decimal separator is always a dot: 1234 gives
		// "1.2km" and 20 gives "0.0km". Zero or negative metres fall to the metre branch, e.g. 0
		// gives "0.0m". Non-numeric input throws NumberFormatException.
		String u;
		if (null != s_m) {
			if (!s_m.equals("")) {
				double m = Double.parseDouble(s_m);
				double km = m/1000.0;
				String formatStr = ".#"; // 一位小数点
				DecimalFormat myFormatter = new DecimalFormat(formatStr, new DecimalFormatSymbols(Locale.US));
				if (km>0.0) {
					u = myFormatter.format(km);
					// Reparsing turns a formatted ".5" into 0.5, so String.valueOf prints a
					// leading digit and at least one decimal.
					km = Double.parseDouble(u);
					u = String.valueOf(km) + "km";
				}else{
					u = myFormatter.format(m);
					m=Double.parseDouble(u);
					u = String.valueOf(m) + "m";
				}
			}else{
				u ="";
			}
		}else{
			u ="";
		}
		return u;
	}
	
}
