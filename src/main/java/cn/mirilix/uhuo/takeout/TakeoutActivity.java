/*
 * Takeout home screen that loads the shop categories for the current city and shows them in a
 * grid. queryWMType runs from onCreate; its callback refills the array shared with the adapter.
 * Tapping a cell stores that category's typeid in the TakeoutModel singleton, then pushes
 * TakeoutListActivity.
 */
package cn.mirilix.uhuo.takeout;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ShopTypeListRequest;
import cn.peltevex.service.response.ShopTypeListResponse;
import cn.peltevex.service.service.ShopTypeListService;

import java.util.ArrayList;

/**
 * 外卖主界面
 */
public class TakeoutActivity extends YcpActivity{
	
	private GridView gridView;
	private TakeoutAdapter adapter;
	
	/**
	 * Shared with the adapter and refilled in place by queryWMType, so the adapter keeps the same
	 * list object.
	 */
	private ArrayList<ShopTypeListResponse.Body> array = new ArrayList<ShopTypeListResponse.Body>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout);
		setTitle("外卖");
		
		// The request starts right after the layout is set; its callback uses the adapter, which
		// initComp must have created by the time the result arrives.
		queryWMType();
	}

	@Override
	protected void initComp() {
		gridView = (GridView)findViewById(R.id.takeout_gv);
		adapter = new TakeoutAdapter(this,array,gridView);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			
				// Guards against a position past the current list, for example when a tap arrives
				// while the list is being replaced.
				if(array!=null && position<array.size()){
				//使用model保存typeId
				TakeoutModel.getInstance().typeId = array.get(position).typeid;
				pushActivity(TakeoutListActivity.class);
				}
			}
		});
	}
	
	/**
	 * 获取分类列表
	 */
	public void queryWMType(){
		ShopTypeListRequest shopTypeListRequest = new ShopTypeListRequest();
		
		shopTypeListRequest.appkey = PublicData.appkey;
		shopTypeListRequest.cityid = HomeModel.getInstance().currentCity.cityid;
		shopTypeListRequest.flag = "TO";
		//加密参数
		shopTypeListRequest.encryptionparam = MD5.getMD5(shopTypeListRequest.appkey+add0(shopTypeListRequest.cityid)+shopTypeListRequest.flag);
		
		
		// The progress bar is hidden at the start of the callback whatever the result, including
		// null.
		displayProgressBar("正在加载数据，请稍候哦...");
		this.async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if(result != null){
					ShopTypeListResponse shopTypeListResponse = (ShopTypeListResponse) result;
					// Clearing before copying replaces the old categories instead of appending
					// duplicates; a null result keeps the previous list.
					array.clear();
					for(ShopTypeListResponse.Body bb:shopTypeListResponse.body){
						array.add(bb);
					}
					adapter.setList(array);
							adapter.setList(array);
			                
				}
			}
		}, shopTypeListRequest, new ShopTypeListService(),CacheType.DEFAULT_CACHE_NET);
	}
}
