package cn.mirilix.uhuo.promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.callback.IAsync;
import cn.mirilix.uhuo.model.HomeModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveListRequest;
import cn.peltevex.service.response.ActiveListResponse;
import cn.peltevex.service.service.ActiveListService;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the promotion rows and loads them 20 at a time through the IAsync callback. The first page
 * is requested from the constructor. Each Task result appends its body to list and refreshes the
 * views. nextPage raises the page number and requests the next page until an empty page ends the
 * paging. Every request carries the current city id and a signature built by MD510. Rows reuse a
 * ViewHolder, and each image is sized from the list's width.
 */
public class PromotionAdapter extends BaseAdapter {

	private List<ActiveListResponse.Body> list;
	private LayoutInflater mInflater;
	private IAsync callback;
	/**
	 * A one-based page number sent with the next request. nextPage increments it before sending.
	 */
	private int page = 1;
	private ListView listview;
	
	// false once a page comes back empty
	private boolean taskOpen = true;
	
	public PromotionAdapter(Context context, IAsync callback, ListView listview) {
		this.listview = listview;
		list = new ArrayList<ActiveListResponse.Body>();
		this.callback = callback;
		mInflater = LayoutInflater.from(context);
		callback.asyncT(new Task(), request(), new ActiveListService(),
				CacheType.DEFAULT_NET);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ActiveListResponse.Body getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers must use the position to find the item.
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.promotion_item, null);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) convertView.findViewById(R.id.promotion_item_icon);
			holder.nameTv = (TextView) convertView.findViewById(R.id.promotion_item_title);
			holder.titleTv = (TextView) convertView.findViewById(R.id.promotion_item_context);
			holder.timeTv = (TextView) convertView.findViewById(R.id.promotion_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// image fills the list width with a 700:433 aspect ratio
		LayoutParams lpr = holder.iconIv.getLayoutParams(); 
		if (lpr != null) {
			// The width is 0 before the list has been laid out; in that case the layout's own size
			// for the image is kept.
			int w = listview.getWidth();
			if (w != 0) {
				lpr.width = w;
				// Integer division: for a width of 1080, 1080*433/700 is 668.4, so the height
				// becomes 668.
				lpr.height = w*433/700;
				holder.iconIv.setLayoutParams(lpr);
			}
		}
		
		ActiveListResponse.Body b = getItem(position);
		holder.nameTv.setText(b.shopname);
		holder.titleTv.setText(b.title);
		holder.timeTv.setText(b.starttime + "--" + b.endtime);
		
		ImageLoader.getInstance().displayImage(b.imgpath, holder.iconIv);
		
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView iconIv;
		private TextView nameTv;
		private TextView titleTv;
		private TextView timeTv;
	}
	
	private class Task implements IBasicAsyncTask {

		@Override
		public void callback(Object result) {
			ActiveListResponse res = (ActiveListResponse) result;
			// A null result, or a state other than the one checked here, appends nothing and
			// leaves taskOpen as it was.
			if (res != null && res.state.equals("9999")) {
				if (res.body.size() == 0) {
					taskOpen = false;
				}
				// For an empty page, addAll adds nothing, but the list still gets refreshed.
				list.addAll(res.body);
				notifyDataSetChanged();
			}
		}
		
	}

	private ActiveListRequest request() {
		ActiveListRequest req = new ActiveListRequest();
		// HomeModel must already have a current city, or this throws NullPointerException.
		req.cityid = HomeModel.getInstance().currentCity.cityid;
		req.pagesize = "20";
		req.strcurrentpage = page + "";
		req.appkey = PublicData.appkey;
		req.encryptionparam = MD510(req.cityid);
		return req;
	}
	
	/**
	 * Upper-case MD5 of the app key followed by the value left-padded with zeros to 10 characters.
	 */
	@SuppressLint("DefaultLocale")
	private String MD510(String s) {
		if (s != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(PublicData.appkey);
			// The loop pads s to 10 characters with zeros. For s = "12", eight zeros are added,
			// giving the app key followed by "0000000012". A value of 10 or more characters gets
			// no padding, and a null city id gives a null encryptionparam.
			for (int i = 0; i < 10 - s.length(); i++) {
				buffer.append("0");
			}
			buffer.append(s);
			return MD5.getMD5(buffer.toString()).toUpperCase();
		} else {
			return null;
		}
	}
	
	public void nextPage() {
		// Once an empty page has arrived, both the page number and the requests stop for good.
		if (taskOpen) {
			page ++;
			callback.asyncT(new Task(), request(), new ActiveListService(),
					CacheType.DEFAULT_NET);
		}
	}
}
