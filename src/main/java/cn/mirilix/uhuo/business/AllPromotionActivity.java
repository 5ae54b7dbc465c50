/*
 * Lists a shop's promotions 20 per page and opens a detail screen on tap. The first page is
 * requested from initComp, and later pages load when the list stops scrolling at its end. The
 * "fromActivity" extra chooses between two detail screens, and the "name" extra goes to the
 * adapter. Requests stop once taskOpen is cleared by an empty page.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.AllPromotionAdapter;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.mirilix.uhuo.promotion.PromotionDetailActivity;
import cn.mirilix.uhuo.promotion.PromotionDetailFromBusinessActivity;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveShopListRequest;
import cn.peltevex.service.response.ActiveShopListResponse;
import cn.peltevex.service.service.ActiveShopListService;

import java.util.ArrayList;
import java.util.List;

public class AllPromotionActivity extends YcpActivity {
	private ListView mListView;
	private AllPromotionAdapter adapter;
	private List<ActiveShopListResponse.Body> promotionList = new ArrayList<ActiveShopListResponse.Body>();
	/**
	 * One-based page number; rolled back when a load fails or returns an empty page.
	 */
	private int page = 1;
	
	private boolean taskOpen = true; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_promotion);
		setTitle("全部活动");
	}

	@Override
	protected void initComp() {
		super.initComp();
		asyncPromotionList(true);
		
		mListView = (ListView)findViewById(R.id.promotion_listview);
		adapter = new AllPromotionAdapter(this, promotionList,mListView,getIntent().getStringExtra("name"));
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Copies the tapped activity into PromotionModel for the detail screen to read.
				ActiveShopListResponse.Body body = promotionList.get(position);
				PromotionModel.getInstance().title = body.title;
				PromotionModel.getInstance().actId = body.activitid;
				PromotionModel.getInstance().shopId = body.shopid;
				PromotionModel.getInstance().starttime = body.starttime;
				PromotionModel.getInstance().endtime = body.endtime;
				String fromActivity = getIntent().getStringExtra("fromActivity");
				// With no fromActivity extra PromotionDetailActivity opens; any non-empty value
				// opens PromotionDetailFromBusinessActivity.
				if(TextUtils.isEmpty(fromActivity)){
					pushActivity(PromotionDetailActivity.class);
				}else{
					pushActivity(PromotionDetailFromBusinessActivity.class);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean fresh = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if( scrollState == SCROLL_STATE_IDLE && fresh ) {
					 page++;
					asyncPromotionList(false);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Near the end means within one row; e.g. first 10, visible 9, total 20 gives 20
				// >= 20.
				fresh = (firstVisibleItem + visibleItemCount + 1) >= totalItemCount;
			}
		});
		
	}
	
	private void asyncPromotionList(final boolean clean) {
		// Once taskOpen is cleared no request is sent, so no progress bar or callback follows.
		if(taskOpen){
			ActiveShopListRequest req = new ActiveShopListRequest();
			req.shopid = BusinessModel.getInstance().shopid; 
			req.pagesize = "20";
			req.strcurrentpage = new StringBuilder().append(page).toString();
			req.appkey = PublicData.appkey;
			req.encryptionparam = MD5(req.shopid);
			displayProgressBar();
			async(new IBasicAsyncTask() {
				
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					ActiveShopListResponse res = (ActiveShopListResponse)result;
					if(result == null || !res.state.equals("9999")){
						if(page > 1) {
							page--;
						}
					}else {
						if( clean ){
							promotionList.clear();
							// A clean load replaces the list with the response's own body, so
							// later pages are appended to that list and item taps read from it by
							// position.
							promotionList = res.body;
						}else{
							if(res.body.size() == 0){
								taskOpen = false;
								if(page > 1) {
									page--;
								}
							}
							promotionList.addAll(res.body);
						}
						// The adapter gets the current list after every successful response,
						// including a replacement list from a clean load.
						adapter.setList(promotionList);
					}
				}
			}, req, new ActiveShopListService(),CacheType.DEFAULT_NET);
		}
	}
}
