/*
 * Lists bookable shops for the current city in a pull-to-refresh list, twenty per page, filtered
 * by distance, taste and booking type from BusinessModel and by optional keywords typed in the
 * navigation bar's search box. Pull-down refresh, the filter component's refersh callback and each
 * search action reset to page one and reload. The load-more gesture appends the next page. Results
 * accumulate in one shared array that the adapter displays. pageNum and taskOpen track paging
 * across calls. Tapping a row copies that shop's data into BusinessModel before opening the detail
 * screen. Taste options are fetched once at start-up into BusinessModel.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.BusinessAdapter;
import cn.mirilix.uhuo.business.component.BusinessFilterComponent;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.widget.NewsRefreshListener;
import cn.mirilix.uhuo.widget.PullToRefreshListView;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ShopTypeListRequest;
import cn.peltevex.service.request.UhuocnAPIForBookSearchRequest;
import cn.peltevex.service.response.ShopTypeListResponse;
import cn.peltevex.service.response.UhuocnAPIForBookSearchResponse;
import cn.peltevex.service.service.ShopTypeListService;
import cn.peltevex.service.service.UhuocnAPIForBookSearchService;

import java.util.ArrayList;

/**
 * 商家列表
 */
public class BusinessListActivity extends YcpActivity implements BusinessFilterComponent.IBusinessFilterComponent{

	private BusinessAdapter adapter;
	private PullToRefreshListView listview;

	//筛选
	private BusinessFilterComponent filterComp;

	/**
	 * Backing list handed to the adapter; pages are appended here and it is emptied only after a
	 * successful reload.
	 */
	private ArrayList<UhuocnAPIForBookSearchResponse.Shoplist> array=new ArrayList<UhuocnAPIForBookSearchResponse.Shoplist>();

	public boolean isSearchModel=false;

	/**
	 * Becomes false once a page comes back with an empty body; only a reset to page one reopens
	 * paging.
	 */
	private boolean taskOpen=true;

	private int pageNum=1;
	private int pageSize=20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_list);
		setTitle(HomeModel.getInstance().currentCity.cityname + "·预订");

		initSearch();
		navigationBar.rightBtn.setText("");
		navigationBar.displayButtons();
		navigationBar.setRightIcon(null, null,getResources().getDrawable(R.drawable.business_search_icon),null);

		listview=(PullToRefreshListView)findViewById(R.id.business_listview);

		filterComp=new BusinessFilterComponent(this, R.id.business_list_filter_layout);
		filterComp.setSelectListener( this);
		adapter=new BusinessAdapter(this, array);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new NewsRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting both paging fields here makes a pull-down reload work even after
				// paging was closed.
				pageNum=1;
				taskOpen=true;
				queryBusiness(true);
			}

			@Override
			public void onGetDown() {
				// The filter tab is closed before the next page is requested.
				filterComp.dismissTab(true);
				pageNum++;
				queryBusiness(false);

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions above zero are shifted down by one before indexing the array, so
				// position 3 reads array index 2; position 0 also reads index 0.
				if(position>0){
					position--;
				}
				BusinessModel.getInstance().shopDistance=m2km(array.get(position).distance);
				BusinessModel.getInstance().shopAvgPrice=array.get(position).avgprice;
				BusinessModel.getInstance().shopid=array.get(position).shopid;
				// The shop fields go into the shared model first because the detail screen is
				// opened without extras.
				BusinessModel.getInstance().clearQr();
				pushActivity(BusinessDetailActivity.class);
			}
		});

		queryKouwei();


		listview.iniList();
	}


	@Override
	public void onBackPressed() {
		// An open filter tab takes the back press, so a second press is needed to leave the
		// screen.
		if(filterComp.isShowing()){
			filterComp.dismissTab();
		}else{
			super.onBackPressed();
		}
	}

	private void initSearch(){
		navigationBar.searchLayout.setBackgroundResource(R.drawable.serchlayoutbg);
		navigationBar.searchEditText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
		navigationBar.searchBt.setBackgroundResource(R.drawable.searchbt);
		navigationBar.searchBt.setVisibility(View.VISIBLE);
		navigationBar.searchClear.setImageResource(R.drawable.searchclear);

		navigationBar.searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refersh();
			}
		});
	}

	@Override
	protected void initComp() {
		super.initComp();

	}


	@Override
	protected void initListener() {
		super.initListener();
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In search mode this button acts as cancel. Cancelling blanks the text before
				// refersh, so the reload sends empty keywords.
				if(!navigationBar.isSearchModel()){
					navigationBar.searchEditText.setText("");
					navigationBar.switchToSearch();
					navigationBar.rightBtn.setText("取消");
					navigationBar.setRightIcon(null, null,null,null);

					openSoftInput(navigationBar.searchEditText);
				}else{
					closeSoftInput();
					navigationBar.switchToDefault();
					navigationBar.searchEditText.setText("");
					navigationBar.displayButtons();
					navigationBar.rightBtn.setText("");
					navigationBar.setRightIcon(null, null,getResources().getDrawable(R.drawable.business_search_icon),null);

					//取消搜索
					refersh();
				}
			}
		});

		navigationBar.searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag=false;
				// Only the key-down of Enter starts a search and is consumed; every other key
				// event falls through to the edit text.
				if(KeyEvent.KEYCODE_ENTER ==keyCode&&event.getAction() == KeyEvent.ACTION_DOWN){
					refersh();
					flag=true;
				}
				return flag;
			}
		});
	}

	/**
	 * 查询商家列表
	 */
	private void queryBusiness(final boolean clear){
		// No more pages: undo the page increment so pageNum stays on the last loaded page, end the
		// list's load and send nothing.
		if(!taskOpen){
			if(pageNum>1){
				pageNum--;
			}
			listview.onRefreshComplete();
			return;
		}
		UhuocnAPIForBookSearchRequest req=new UhuocnAPIForBookSearchRequest();
		req.appkey=PublicData.appkey;
		req.cityid=HomeModel.getInstance().currentCity.cityid;
		// The request signature is computed from the city id alone.
		req.encryptionparam=this.MD5(req.cityid);
		// The filter JSON is built by concatenation, so values go in unquoted: distance 1000,
		// taste 3 and type 1 give {"distinct":1000,"tasteid":[3],"recommend": 1}.
		req.filter="{\"distinct\":"+BusinessModel.getInstance().distance.distance+",\"tasteid\":["+ BusinessModel.getInstance().kouwei.kouwei+"],\"recommend\": "+
				BusinessModel.getInstance().yuding.type+"}";
		req.latitude=HomeModel.getInstance().lat+"";
		req.longitude=HomeModel.getInstance().lng+"";
		req.pagesize=pageSize+"";
		req.strcurrentpage=pageNum+"";
		// Keywords are read from the search box at request time, so a blank box lists every shop
		// that matches the filters.
		req.strwords=navigationBar.searchEditText.getText().toString();

		displayProgressBar("正在加载数据，请稍候哦...");
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				UhuocnAPIForBookSearchResponse res = (UhuocnAPIForBookSearchResponse) result;
				// On failure pageNum steps back when above one, so a failed page 3 leaves pageNum
				// at 2 and the next load-more asks for page 3 again.
				if(result==null||!res.state.equals("9999")){
					if(pageNum>1){
						pageNum--;
					}
					listview.onRefreshComplete();
					return;
				}

				// Clearing happens only after a successful reply, so a failed refresh keeps the
				// old rows on screen.
				if(clear){
					array.clear();
				}
				// Only the first body element's shoplist is read, and only an empty body closes
				// paging.
				if(res.body.size()!=0){
					for(UhuocnAPIForBookSearchResponse.Shoplist shop:res.body.get(0).shoplist){
						array.add(shop);
					}
				}else{
					taskOpen=false;
				}
				adapter.setList(array);
				listview.onRefreshComplete();
			}
		}, req,new UhuocnAPIForBookSearchService(),CacheType.DEFAULT_NET);
	}

	/**
	 * 查询口味
	 */
	public void queryKouwei(){
		ShopTypeListRequest req=new ShopTypeListRequest();
		req.appkey=PublicData.appkey;
		req.cityid=HomeModel.getInstance().currentCity.cityid;
		req.flag="YT";
		// Unlike the shop search, this signature covers the app key, the padded city id and the
		// flag.
		req.encryptionparam=MD5.getMD5(req.appkey+add0(req.cityid)+req.flag);

		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				ShopTypeListResponse res = (ShopTypeListResponse) result;
				if(result==null||!res.state.equals("9999")){
					return;
				}
				// The model's taste list is replaced with the server list, and a "no taste limit"
				// entry with typeid "0" is put at its head.
				BusinessModel.getInstance().kouweiList=res.body;
				ShopTypeListResponse r=new ShopTypeListResponse();
				// Body is an inner class, so a throwaway response instance is created just to
				// construct it.
				ShopTypeListResponse.Body defaultKw=r.new Body();
				defaultKw.type="口味不限";
				defaultKw.typeid="0";
				if(BusinessModel.getInstance().kouweiList!=null&&BusinessModel.getInstance().kouweiList.size()>0){
					// Checking the first typeid keeps a second default entry from being added when
					// the list already starts with one; a null list is left as is.
					if(!BusinessModel.getInstance().kouweiList.get(0).typeid.equals("0"))
					BusinessModel.getInstance().kouweiList.add(0, defaultKw);
				}else if(BusinessModel.getInstance().kouweiList!=null&&BusinessModel.getInstance().kouweiList.size()==0){
					BusinessModel.getInstance().kouweiList.add(0, defaultKw);
				}

			}
		}, req,new ShopTypeListService(),CacheType.DEFAULT_CACHE_NET);
	}


	/**
	 * 筛选刷新数据
	 */
	@Override
	public void refersh() {
		Lg.print("筛选后，刷新数据");
		pageNum=1;
		taskOpen=true;
		queryBusiness(true);
	}

}
