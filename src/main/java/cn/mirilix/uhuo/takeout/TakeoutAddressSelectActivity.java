/*
 * Lists the logged-in customer's delivery addresses and hands the tapped one back to the caller.
 * The result uses code 1001 with the extras addressid, linkman, link and address. The list is
 * fetched from AddListService on pull-to-refresh, on each resume and when scrolling reaches the
 * end, and each response replaces the whole list. The right button opens TakeoutAddressActivity
 * once checkLogin passes.
 */
package cn.mirilix.uhuo.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.android_mobile.core.ui.listener.AutoLoadListener;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.center.TakeoutAddressActivity;
import cn.mirilix.uhuo.center.adapter.AddListAdapter;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.AddListRequest;
import cn.peltevex.service.response.AddListResponse;
import cn.peltevex.service.service.AddListService;

import java.util.ArrayList;
import java.util.Date;

public class TakeoutAddressSelectActivity extends YcpActivity {
	

	/**
	 * Null until the first successful response, then replaced by each response's body; the adapter
	 * is created with this null value.
	 */
	private ArrayList<AddListResponse.Body> list;
	private PullRefreshLayout refresh;
	private ListView listView;
	private AddListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_address_select);
		setTitle("选择送餐地址");
		navigationBar.setTextRightButton("管理");
	}
	
	@Override
	protected void initComp() {
		super.initComp();
		

		refresh = (PullRefreshLayout) findViewById(R.id.takeoutAdd_list_pull);
		listView = (ListView) findViewById(R.id.takeoutAdd_listview);
		
		adapter = new AddListAdapter(this, list, listView);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Reads from the latest list the callback stored, which is the one the adapter was
				// last given.
				AddListResponse.Body bd = list.get(position);
				String addressid =  bd.addressid;
				String linkman = bd.linkman;
				String link = bd.link;
				String address = bd.address;
				
				Intent intent = new Intent();
				intent.putExtra("addressid", addressid);
				intent.putExtra("linkman", linkman);
				intent.putExtra("link", link);
				intent.putExtra("address", address);
				// Callers must match result code 1001 to read these extras.
				setResult(1001, intent);
				finish();
			}
		});
		refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh resets pageNum to 1 before fetching.
				pageNum = 1;
				getAddList();
			}
		});
		// Triggering the refresh here starts a load as soon as the listeners are set; onResume
		// then starts another.
		refresh.onRefresh();
		listView.setOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
			
			@Override
			public void nextPage() {
				// Auto-load advances pageNum by one before fetching.
				pageNum++;
				getAddList();
			}
		},true));
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkLogin()) {
					pushActivity(TakeoutAddressActivity.class);
				}
			}
		});
		
	}
	
	/**
	 * Page counter moved by refresh and auto-load.
	 */
	int pageNum = 1;
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The progress bar shown here is hidden in the callback.
		displayProgressBar("正在获取外卖地址列表，请稍候哦...");
		
		getAddList();
	}
	private void getAddList() {
		// Requires a login response whose body has at least one entry; the first entry's id is
		// used as the customer id.
		String customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		String appkey = PublicData.appkey;
		// This signature puts add0(customerid) before appkey, the reverse of the order used in the
		// QR order request.
		String encryptionparam = MD5.getMD5(MD5.add0(customerid) + appkey);
		final AddListRequest req = new AddListRequest(customerid, appkey, encryptionparam);
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				// Hidden on every outcome, so the bar never stays up after a response.
				hiddenProgressBar();
				if (result!=null) {
					AddListResponse res = (AddListResponse) result;
					if (checkResultState(res.state)) {
						// Replacing the reference also changes the list that item clicks read
						// from.
						list = res.body;
						adapter.setList(list);
						
					}else {
						toast("获取外卖地址列表失败，请重试！");
					}
				}else {
					toast("获取外卖地址列表失败，请重试！");
				}
				// Runs on success and on failure, so the pull indicator always stops; it is
				// stamped with the current time as a locale string.
				refresh.onComplete(new Date().toLocaleString());
			}
		}, req, new AddListService());
	}

}
