/*
 * Shows a shop's best-selling dishes in a pull-to-refresh list where one tap adds a dish to the
 * cart, with a bar showing cart count and price that opens ConfirmMenuActivity. initComp wires
 * everything and starts the first load itself through refresh.onRefresh(). asyncHotOrder fetches
 * the ranking and replaces the adapter's list only on a valid, non-empty response. The adapter
 * callback turns a ranking row into a cart item in the UHCar singleton. It then calls
 * refershListener, which initComp sets to this activity, to redraw the rows and totals.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.android_mobile.core.ui.PullRefreshLayout.OnRefreshListener;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.HotOrderAdapter;
import cn.mirilix.uhuo.business.adapter.HotOrderAdapter.IHotOrderSelect;
import cn.mirilix.uhuo.business.fragment.ICreateOrderRefersh;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.EatListRequest;
import cn.peltevex.service.response.EatListResponse;
import cn.peltevex.service.response.EatListResponse.Body;
import cn.peltevex.service.service.EatListService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HotCreateOrderActivity extends YcpActivity implements ICreateOrderRefersh{

	private View confirmOrder;
	private PullRefreshLayout refresh;
	private ListView listview;
	private HotOrderAdapter adapter;
	private ArrayList<Body> array = new ArrayList<EatListResponse.Body>();
	private TextView foodNumTV; 
	private TextView foodPriceTV;
	/**
	 * Set to this activity at the end of initComp; the add-to-cart callback skips the refresh
	 * while it is null.
	 */
	public ICreateOrderRefersh refershListener ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_create_order);
		setTitle("点单排行");
	}

	@Override
	protected void initComp() {
		super.initComp();
		
		confirmOrder = findViewById(R.id.confirm_order_btn);
		foodNumTV = (TextView) findViewById(R.id.create_order_food_num);
		foodPriceTV = (TextView) findViewById(R.id.create_order_food_price);
		refresh = (PullRefreshLayout)findViewById(R.id.hot_order_pull);
		listview = (ListView) findViewById(R.id.hot_order_listview);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		adapter = new HotOrderAdapter(this,array,listview);
		adapter.setCallBack(new IHotOrderSelect() {
			@Override
			public void getHotOrderSelect(Body food) {
				// 热卖 
				String shopid = BusinessModel.getInstance().shopid;
				UHCar car = UHCar.getInstance();
				UHCarOrderFood carFood = new UHCarOrderFood();
				carFood.setFoodid(food.foodid);
				carFood.setFoodname(food.foodname);
				carFood.setMenuTypeId(food.foodtypeid);
				carFood.setMenuTypeName(food.foodtype);
				// Each tap adds a quantity of 1; how repeated taps on the same dish combine is
				// decided by UHCar.addOrder.
				carFood.setOrdernumber(1);
				carFood.setPer(food.per);
				carFood.setPicturepath(food.picturepath);
				// Prices default to 0. Both parses share one try, so if price fails neither is
				// set. If only priprice fails, the parsed price is kept and priprice stays 0. A
				// null string throws inside the try and is caught the same way.
				double foodPrice=0;
				double foodPriprice=0;
				try {
					foodPrice = Double.parseDouble(food.price);
					foodPriprice = Double.parseDouble(food.priprice);
				} catch (Exception e) {
				}
				carFood.setPrice(foodPrice);
				carFood.setPriceid(food.priceid);
				carFood.setPriprice(foodPriprice);
				carFood.setRemarkId(food.reid);
				carFood.setRemarkName(food.rename);
				car.addOrder(shopid, carFood);
				if ( HotCreateOrderActivity.this.refershListener != null ){
					HotCreateOrderActivity.this.refershListener.refershOrder();
				}
			}
		});
		listview.setAdapter(adapter);
		
		confirmOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(ConfirmMenuActivity.class);
			}
		});
		
		refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				asyncHotOrder();
			}
		});
		
		// Triggers the first load directly rather than waiting for a pull gesture.
		refresh.onRefresh(); 
		
		refershListener = this; 
		refershFoodNumAndPrice();
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void refershOrder() {
		adapter.notifyDataSetChanged();
		refershFoodNumAndPrice();
	}
	
	/**
	 * 请求热卖排行数据
	 */
	private void asyncHotOrder(){
		EatListRequest req = new EatListRequest();
		req.appkey = PublicData.appkey;
		req.shopid = BusinessModel.getInstance().shopid;	// 来自模型对象
		req.encryptionparam = MD5(req.shopid);
		
		displayProgressBar("正在加载数据，请稍候哦...");
		IBasicAsyncTask task = new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// The pull indicator is completed with the current time on every callback,
				// including null or failed results, so it never stays spinning.
				refresh.onComplete(DateFormat.getDateTimeInstance().format(new Date()));
				if ( result != null ){
					EatListResponse res = (EatListResponse)result;
					// A rejected state or an empty body returns early and keeps the previously
					// shown ranking.
					if ( checkResultState(res.state) == false ) return;
					if (res.body.size() == 0) return;
					array = res.body;
					adapter.setList(array);
				}
			}
		};
		async(task, req, new EatListService() );
	}
	
	/**
	 * 设置下单数量和总费用
	 */
	private void refershFoodNumAndPrice(){
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		double foodCount = car.findOrderCount(shopid);
		double priceCount = car.countOrderPrice(shopid);
		// Same rule as the menu screen: the count is truncated, and a count below 1 hides the bar.
		// The price label here has no trailing spaces.
		if ( (int)foodCount == 0 ) {
			confirmOrder.setVisibility(View.GONE);
		}else{
			confirmOrder.setVisibility(View.VISIBLE);	
			foodNumTV.setText((int)foodCount + "");
			foodPriceTV.setText("￥ " + priceCount);
		}
	}
}
