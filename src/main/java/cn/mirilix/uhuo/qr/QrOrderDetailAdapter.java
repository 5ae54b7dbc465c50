/*
 * Binds each food of the order to a reused row showing its image, name, current price,
 * struck-through original price and ordered count. The image is sized from the ListView's width,
 * and a HolderView stored in the row's tag saves repeated view lookups.
 */
package cn.mirilix.uhuo.qr;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.QrOrderListResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QrOrderDetailAdapter extends BasicAdapter {

	/**
	 * Kept only to read its width when sizing row images.
	 */
	private ListView listview;

	public QrOrderDetailAdapter(Context context, List<?> list, ListView listview) {
		super(context, list);
		this.listview = listview;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		HolderView h;
		if (v == null) {
			v = mInflater.inflate(R.layout.activity_order_detail_item, null);
			h = new HolderView();
			h.img = (ImageView) v.findViewById(R.id.order_detail_item_img);
			h.name = (TextView) v.findViewById(R.id.order_detail_item_name);
			h.newPrice = (TextView) v.findViewById(R.id.order_detail_item_new_price);
			h.oldPrice = (TextView) v.findViewById(R.id.order_detail_item_old_price);
			h.num= (TextView) v.findViewById(R.id.order_detail_item_num);
			v.setTag(h);
		} else {
			h = (HolderView) v.getTag();
		}
	
		// The image takes a third of the list width with a 700:433 aspect; for a width of 900, w =
		// 300 and h2 = 300 * 433 / 700 = 185 after integer division. A width of 0, as before
		// layout, leaves the layout's own size.
		ViewGroup.LayoutParams lp = h.img.getLayoutParams();
		if (lp != null){
			int width = listview.getWidth();
			if (width != 0){
				int w = width / 3;
				int h2 = w * 433 / 700;
				lp.width = w;
				lp.height = h2;
				h.img.setLayoutParams(lp);
			}
		}
		QrOrderListResponse.Foodlist f = (QrOrderListResponse.Foodlist) list.get(position);
		ImageLoader.getInstance().displayImage(f.picturepath, h.img);
		h.name.setText(f.foodname);
		h.oldPrice.setText("￥"+f.priprice);
		h.newPrice.setText("￥"+f.price);
		h.num.setText(f.ordernumber);
		// The strike-through is applied on every bind, so recycled rows always show the original
		// price crossed out.
		h.oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return v;
	}
	public class HolderView{
		private ImageView img;
		private TextView name;
		private TextView newPrice;
		private TextView oldPrice;
		private TextView num;
	}
}
