/*
 * Binds promotion records into rows that all show the same heading, passed to the constructor,
 * while each row shows its own record's title, date range and image. getView reuses the holder
 * cached in the row's tag. Once the list view has been laid out, it stretches the image to the
 * list's full width at a 433:700 height ratio, then loads the picture through ImageLoader.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.ActiveShopListResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllPromotionAdapter extends BasicAdapter {

	/**
	 * Shown unchanged in the title view of every row.
	 */
	private String name ;
	
	/**
	 * Read only for its width, which sizes each row's image.
	 */
	private ListView listview;
	
	public AllPromotionAdapter(Context context, List<?> list,ListView listview,String name) {
		super(context, list);
		this.listview = listview;
		this.name = name ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.activity_all_promotion_item, null);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) convertView.findViewById(R.id.shop_promotion_item_icon);
			holder.titleTv = (TextView) convertView.findViewById(R.id.shop_promotion_item_title);
			holder.contextTv = (TextView) convertView.findViewById(R.id.shop_promotion_item_context);
			holder.timeTv = (TextView) convertView.findViewById(R.id.shop_promotion_item_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions past the end of the list leave the recycled row as it was.
		if(position<list.size()){
		
			int w=0;
			ViewGroup.LayoutParams lp = holder.iconIv.getLayoutParams();
			
			if(lp != null){
				// getWidth is 0 before the first layout pass, so the image keeps its layout size
				// until then; a 700 px wide list gives a 700 x 433 image.
				if((w=listview.getWidth())!=0){
					lp.width = w;
					lp.height = w * 433/700;
					holder.iconIv.setLayoutParams(lp);
				}
			}
			
			ActiveShopListResponse.Body b = (ActiveShopListResponse.Body) list.get(position);
			holder.titleTv.setText(name);
			holder.contextTv.setText(b.title);
			// Start and end are joined by two hyphens, e.g. "start--end".
			holder.timeTv.setText(b.starttime+"--"+b.endtime);
			ImageLoader.getInstance().displayImage(b.imgpath, holder.iconIv);
		}
		
		return convertView;
	}

	/**
	 * Cached views of one row, set as its tag so findViewById runs only when a row is inflated.
	 */
	public class ViewHolder{
		private ImageView iconIv;
		private TextView titleTv;
		private TextView contextTv;
		private TextView timeTv;
	}
}
