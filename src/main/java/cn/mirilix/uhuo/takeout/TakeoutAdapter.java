/*
 * Binds each shop category to a reused grid cell holding a square image and the category name. The
 * cell size is worked out from the GridView's width so that two cells fit across with one gap
 * between them.
 */
package cn.mirilix.uhuo.takeout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.ShopTypeListResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  外卖分类适配器
 */
public class TakeoutAdapter extends BasicAdapter{
	
	private GridView gridview;
	/**
	 * Cached from the context so the gap dimension can be read on every bind.
	 */
	private Resources res; 
	
	public TakeoutAdapter(Context context, List<?> list, GridView gridview) {
		super(context, list);
		this.gridview = gridview;
		this.res = context.getResources();
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView h;
		if(v==null){
			v = mInflater.inflate(R.layout.activity_takeout_item, null);
			h = new HolderView();
			h.img = (ImageView) v.findViewById(R.id.takeout_item_img);
			h.name = (TextView) v.findViewById(R.id.takeout_item_name);
			v.setTag(h);
		}else{
			h = (HolderView) v.getTag();
		}
		
		ViewGroup.LayoutParams lp = h.img.getLayoutParams();
		if(lp != null){
			int width = this.gridview.getWidth();
			if(width != 0){
				// Two columns share the width minus one gap; with a width of 1080 and a gap of 20,
				// each image is (1080 - 20) / 2 = 530 square. A width of 0 skips sizing.
				float space = res.getDimension(R.dimen.gridview_space_2);
				int w = (int) ((width - space) / 2);
				lp.width = w;
				lp.height = w;
				h.img.setLayoutParams(lp);
			}
		}
		ShopTypeListResponse.Body b = (ShopTypeListResponse.Body) list.get(position);
		// With an empty path, any pending load on this recycled view is cancelled and the image is
		// cleared, so the cell does not show a previous category's picture.
		if(!"".equals(b.picturepath)){
			ImageLoader.getInstance().displayImage(b.picturepath, h.img);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(h.img);
			h.img.setImageDrawable(null);
		}
		h.name.setText(b.type);
		
		return v;
	}

	
	private class HolderView{
		private ImageView img;
		private TextView name;
	}
	
}
