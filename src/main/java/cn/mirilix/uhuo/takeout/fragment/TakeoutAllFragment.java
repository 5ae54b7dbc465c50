/*
 * Loads a paged list of takeout shops into a list component and opens the order screen for a
 * tapped shop. initComp builds the list and an adapter that shares the `array` list, then requests
 * page 1. Pull-to-refresh reloads page 1 and clears the list, while nextPage appends page+1. Each
 * request is built from the TakeoutModel and HomeModel singletons. A tap stores the shop id and
 * name in TakeoutModel before pushing TakeoutCreateOrderActivity.
 */
package cn.mirilix.uhuo.takeout.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.comp.ListViewComponent;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.takeout.TakeoutCreateOrderActivity;
import cn.mirilix.uhuo.takeout.adapter.TakeoutListAdapter;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.UhuocnAPIForTakeOutSearchRequest;
import cn.peltevex.service.response.UhuocnAPIForTakeOutSearchResponse;
import cn.peltevex.service.service.UhuocnAPIForTakeOutSearchService;

import java.util.ArrayList;

/**
 * 外卖 - 综合 子Fragment
 */
public class TakeoutAllFragment extends YcpFragment implements ListViewComponent.IListViewComponent {
	private ListViewComponent listview;
	private TakeoutListAdapter adapter;
	/**
	 * The adapter is given this same list, so positions in the ListView map straight onto indexes
	 * here, which the item click relies on.
	 */
	private ArrayList<UhuocnAPIForTakeOutSearchResponse.Shoplist> array = new ArrayList<UhuocnAPIForTakeOutSearchResponse.Shoplist>();
	/**
	 * Holds the last page that loaded. It only changes inside the callback, so nextPage always
	 * asks for the page after the last one that arrived.
	 */
	public int page = 1;
	
	@Override
	protected int create() {
		return R.layout.activity_takeout_all_fragment;
	}
	
	@Override
	protected void initComp() {
		listview = new ListViewComponent(activity, (ViewGroup)findViewById(R.id.takeout_listview_layout));
		listview.setListener(this);
		adapter = new TakeoutListAdapter(activity, array, listview.getListView());
		listview.setAdapter(adapter);
		// Resets to page 1 and loads with clearing, so the fragment starts empty and scrolled to
		// the top.
		page = 1;
		this.queryTakeoutList(page, true);
	}

	@Override
	protected void initListener() {
		listview.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The tapped row's shop id and name go into the TakeoutModel singleton, which is
				// how the order screen receives them.
				TakeoutModel.getInstance().currentShopid = array.get(position).shopid;
				TakeoutModel.getInstance().currentShopname = array.get(position).shopname;
				pushActivity(TakeoutCreateOrderActivity.class);
			}
		});
	}
	
	/**
	 * 异步获取外卖店铺列表数据
	 */
	public void queryTakeoutList(final int currentPage, final boolean isClear){
		// A refresh lifts the stop flag, so reloading still works after the end of the list was
		// reached. For a plain nextPage call, a raised flag ends the method before any request is
		// sent.
		if(isClear) listview.setStopNext(false);
		if(listview.isStopNext()) return;
		
		listview.addFooterView();
			
		UhuocnAPIForTakeOutSearchRequest req = new UhuocnAPIForTakeOutSearchRequest();
		req.typeid = TakeoutModel.getInstance().typeId;
		req.appkey = PublicData.appkey;
		req.filter = TakeoutModel.getInstance().filterType;
		req.latitude = HomeModel.getInstance().lat+"";
		req.longitude = HomeModel.getInstance().lng+"";
		req.cityid = HomeModel.getInstance().currentCity.cityid;
		req.pagesize = "20";
		// Paging goes as strings, for example page 3 is sent as "3" with a page size of "20".
		req.strcurrentpage = currentPage+"";
		// encryptionparam is the MD5 of appkey followed by typeid, the same two fields already set
		// on the request.
		req.encryptionparam = MD5.getMD5(req.appkey+req.typeid);

		displayProgressBar("正在加载数据，请稍候哦...");
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				listview.onComplete();
				listview.removeFooterView();
				// On a null result the progress bar and footer are already gone, and the list and
				// page stay unchanged.
				if(result == null) return;
				UhuocnAPIForTakeOutSearchResponse res = (UhuocnAPIForTakeOutSearchResponse)result;
				// An empty body means no data. A refresh still clears the list so the old shops
				// vanish, and paging is stopped.
				if(res.body.size() == 0){
					if(isClear) array.clear();
					adapter.setList(array);
					listview.setStopNext(true);
					listview.removeFooterView();
					return;
				}
				if(isClear) array.clear();
				
				// An empty shop list stops further paging, but the code still runs on, so a
				// refresh leaves an empty adapter.
				if(res.body.get(0).shoplist.size() == 0){
					listview.setStopNext(true);
				}
				
				for(UhuocnAPIForTakeOutSearchResponse.Shoplist b : res.body.get(0).shoplist){
					array.add(b);
				}
				adapter.setList(array);
				Lg.printJson(res);
				// Because page only advances on success, a failed request is retried at the same
				// number. For example, if page 2 loaded and page 3 returns null, the next scroll
				// asks for 3 again.
				page = currentPage;
				if(isClear) listview.getListView().setSelection(0);
			}
		}, req, new UhuocnAPIForTakeOutSearchService());
	}
	
	@Override
	public void onRefersh() {
		this.queryTakeoutList(1, true);
	}

	@Override
	public void nextPage() {
		// Appends the next page without clearing. It is ignored once the stop flag is set.
		this.queryTakeoutList(page + 1, false);
	}
	
	
}
