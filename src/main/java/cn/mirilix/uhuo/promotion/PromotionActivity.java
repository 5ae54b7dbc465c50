/*
 * Shows a paged list of promotions backed by PromotionAdapter. The adapter sends its page requests
 * through this activity's asyncT, which passes them to the inherited async with ActiveListService
 * and DEFAULT_NET, whatever service and cache type it is given. When the list stops scrolling near
 * its end, the next page is requested. Tapping a row copies that row's fields into the
 * PromotionModel singleton and then pushes PromotionDetailActivity. initComp looks up the list
 * view, so it relies on the content view set in onCreate.
 */
package cn.mirilix.uhuo.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.callback.IAsync;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.peltevex.service.response.ActiveListResponse;
import cn.peltevex.service.service.ActiveListService;

/**
 * 活动
 * 
 */
public class PromotionActivity extends YcpActivity implements OnItemClickListener, IAsync {

	private ListView mListView;
	private PromotionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		setTitle("活动");
	}
	
	@Override
	protected void initComp() {
		super.initComp();
		mListView = (ListView) findViewById(R.id.promotion_listview);
		// The adapter's constructor fires the first page request at once through this activity, so
		// the list starts loading as soon as it is built.
		adapter = new PromotionAdapter(this, this, mListView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new OnScrollListener() {
			
			// true when the list is scrolled close to its end
			boolean fresh = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Waiting for the idle state means one request per time the scroll comes to rest,
				// not one per scroll callback. Each rest near the end asks again; the adapter
				// stops once a page comes back empty.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && fresh) {
					adapter.nextPage();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This holds when the last visible index is at least totalItemCount minus 2. For
				// example, with first 15 and 5 visible, 15+5+2 is 22: that is true for 21 items
				// but false for 22. An empty list gives 0+0+2 > 0, which is true.
				fresh = (firstVisibleItem + visibleItemCount + 2) > totalItemCount;
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's fields go into the shared PromotionModel instance before the detail
		// screen opens.
		ActiveListResponse.Body b = adapter.getItem(position);
		PromotionModel.getInstance().actId = b.activitid;
		PromotionModel.getInstance().shopId = b.shopid;
		PromotionModel.getInstance().starttime = b.starttime;
		PromotionModel.getInstance().endtime = b.endtime;
		PromotionModel.getInstance().des = b.context;
		PromotionModel.getInstance().title = b.title;
		pushActivity(PromotionDetailActivity.class);
	}
	
	@Override
	public void asyncT(IBasicAsyncTask callback, ServiceRequest req,
			Service service, CacheType cacheType) {
		// The service and cacheType arguments are ignored; a new ActiveListService and DEFAULT_NET
		// are always used.
		async(callback, req, new ActiveListService(), CacheType.DEFAULT_NET);
	}
}
