/*
 * Shows the customer's orders in a paged list of 20 per request, split into two list types: "YD",
 * chosen by the yuding button, and "WM", chosen by the waimai button. Pull-to-refresh and the
 * filter component's refersh() reload from page 1 and replace the list. Scrolling to the end asks
 * for the next page and appends it. A popup menu sets type, which filters each returned page on
 * the client by paytype or state. array, pageNum, type and listType are shared by all these paths.
 * Tapping an order stores its id and list type in CenterModel before opening OrderDetailActivity.
 */
package cn.mirilix.uhuo.center;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.android_mobile.core.ui.listener.AutoLoadListener;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.component.BusinessFilterComponent;
import cn.mirilix.uhuo.center.adapter.OrderAdapter;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.HOrderListRequest;
import cn.peltevex.service.response.HOrderListResponse;
import cn.peltevex.service.service.HOrderListService;

import java.util.ArrayList;
import java.util.Date;

public class OrderActivity extends YcpActivity implements BusinessFilterComponent.IBusinessFilterComponent {
	
	private ListView listview;// 展示ListView
	private OrderAdapter adapter;// listview的适配器
	private PullRefreshLayout refresh;// 刷新
	/**
	 * NO_CHECK and CHECK match paytype "0" and "1", DONE and CANCLE match state "1" and "0", and
	 * NONE keeps every order (see asyncOrderList).
	 */
	private final int NO_CHECK=0;// 未付款
	private final int CHECK=1;// 已付款
	private final int DONE=2;// 查询已完成（已审核）的
	private final int CANCLE=3;// 查询已取消的
	private final int NONE=-1;// 查询全部
	/**
	 * The adapter is given this same list, which is cleared and refilled in place.
	 */
	private ArrayList<HOrderListResponse.Shoplist> array=new ArrayList<HOrderListResponse.Shoplist>();
	private PopupWindow sortPop;// 筛选条件
	/**
	 * Page numbers start at 1 and are sent as strcurrentpage.
	 */
	private int pageNum=1;
	private int type=NONE;
	private String listType="YD";// 订单列表类型，YD:表示预订单，WM:表示外卖单
	private Button yuding,waimai;//预订，外卖
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
	}
	
	@Override
	protected void initComp() {
		setTitle("我的订单");
		navigationBar.displayRightButton();
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.takeout_type), null);
		refresh = (PullRefreshLayout) findViewById(R.id.order_pull);
		listview = (ListView) findViewById(R.id.order_listview);
		adapter = new OrderAdapter(this, array, listview);
		listview.setAdapter(adapter);
		yuding=(Button) findViewById(R.id.yuding);
		waimai=(Button) findViewById(R.id.waimai);
		yuding.setSelected(true);
		waimai.setSelected(false);
		waimai.setTextColor(0xffeb3c40);
		yuding.setTextColor(0xffffffff);
		initPopup();
	}
	
	/**
	 * Each of the four menu entries sets type, closes the popup and reloads from page 1. The
	 * chosen type stays in effect until a tab button resets it to NONE.
	 */
	private void initPopup() {
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_order_pop, null);
		v.findViewById(R.id.order_nocheck).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						type=NO_CHECK;
						sortPop.dismiss();
						refresh.onRefresh();
					}
				});
		v.findViewById(R.id.order_check).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						type=CHECK;
						sortPop.dismiss();
						refresh.onRefresh();
					}
				});
		v.findViewById(R.id.order_done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						type=DONE;
						sortPop.dismiss();
						refresh.onRefresh();
					}
				});
		v.findViewById(R.id.order_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						type=CANCLE;
						sortPop.dismiss();
						refresh.onRefresh();
					}
				});
		// The popup is a quarter of the screen wide. The transparent background and
		// outside-touchable setting let a tap outside close it.
		sortPop = new PopupWindow(v, (int) (SCREEN_WIDTH / 4.0f),
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		sortPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		sortPop.setOutsideTouchable(true);
		sortPop.setFocusable(true);
	}

	@Override
	protected void initListener() {
		waimai.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The filter button is hidden for "WM", so type stays NONE in that mode.
				navigationBar.rightBtn.setVisibility(View.INVISIBLE);
				listType="WM";
				// The rows and the page number are reset before refreshing, so rows of the other
				// list type are not shown while the new list loads.
				array.clear();
				adapter.setListType(listType);
				type=NONE;
				yuding.setSelected(false);
				waimai.setSelected(true);
				pageNum=1;
				yuding.setTextColor(0xffeb3c40);
				waimai.setTextColor(0xffffffff);
				adapter.setList(array);
				refresh.onRefresh();
			}
		});
		
		yuding.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				navigationBar.rightBtn.setVisibility(View.VISIBLE);
				listType="YD";
				type=NONE;
				waimai.setTextColor(0xffeb3c40);
				yuding.setTextColor(0xffffffff);
				array.clear();
				adapter.setListType(listType);
				yuding.setSelected(true);
				waimai.setSelected(false);
				pageNum=1;
				adapter.setList(array);
				refresh.onRefresh();
			}
		});
		
		// 筛选
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sortPop != null) {
					if (sortPop.isShowing()) {
						sortPop.dismiss();
					} else {
						sortPop.showAsDropDown(v, 0, 0);
					}
				}
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes array directly because the adapter shows that same list.
				// ordertype is "1" for "YD" and "0" for "WM".
				CenterModel.getInstance().orderid=array.get(position).orderid;
				if("YD".equals(listType)){
					CenterModel.getInstance().ordertype="1";
				}else{
					CenterModel.getInstance().ordertype="0";
				}
				pushActivity(OrderDetailActivity.class);
			}
		});
		
		refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				asyncOrderList(true);
			}
		});

		// The first load is started here, after the refresh listener is registered.
		refresh.onRefresh();

		listview.setOnScrollListener(new AutoLoadListener(
				new AutoLoadListener.AutoLoadCallBack() {
					@Override
					public void nextPage() {
						// pageNum is raised before the request; the callback lowers it again if
						// the page does not come.
						pageNum++;
						asyncOrderList(false);
					}
				}, true));
	}
	
	@Override
	public void refersh() {
		Lg.print("筛选后，刷新数据");
		pageNum = 1;
		asyncOrderList(true);
	}
	
	/**
	 * clear is true for a reload from page 1, which replaces the rows, and false for a next page,
	 * which is appended.
	 */
	private void asyncOrderList(final boolean clear) {
		HOrderListRequest req = new HOrderListRequest();
		req.appkey = PublicData.appkey;
		req.customerid=CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.strcurrentpage = pageNum + "";
		req.pagesize = "20";
		req.listtype=listType;
		// Here the digest covers appkey first and then add0(customerid), with no password.
		req.encryptionparam=MD5.getMD5(req.appkey+MD5.add0(req.customerid));
		
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				if (result != null) {
					HOrderListResponse res = (HOrderListResponse) result;
					// The rows are cleared as soon as any non-null response arrives, before its
					// state is checked.
					if(clear){
						array.clear();
					}
					if (checkResultState(res.state)&&res.body.size()!=0) {
						ArrayList<HOrderListResponse.Shoplist> shoplists=res.body.get(0).orderlist;
						// The filter runs on each page as it arrives. For example, a page of 20
						// orders of which 5 have paytype "0" adds only those 5 under NO_CHECK. The
						// branches are exclusive, so each order is added at most once.
						if(type==NONE){
							array.addAll(shoplists);
						}else{
							for(HOrderListResponse.Shoplist shoplist:shoplists){
								if(type==NO_CHECK&&"0".equals(shoplist.paytype)){
									array.add(shoplist);
								}else if (type==CHECK&&"1".equals(shoplist.paytype)){
									array.add(shoplist);
								}else if (type==DONE&&"1".equals(shoplist.state)){
									array.add(shoplist);
								}else if (type==CANCLE&&"0".equals(shoplist.state)){
									array.add(shoplist);
								}
							}
						}
						adapter.setList(array);
					}
					// Ends the pull-refresh indicator with the current local time as its label,
					// whether or not rows were added.
					refresh.onComplete(new Date().toLocaleString());
				} else if (!clear) {
					// the next page did not come: the next scroll asks for it again
					pageNum--;
				}
			}
		}, req, new HOrderListService(),CacheType.DEFAULT_NET);
	}
	
}
