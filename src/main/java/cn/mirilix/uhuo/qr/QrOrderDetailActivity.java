/*
 * Shows a reserved order held in BusinessModel's qrOrder and lets the user confirm it. The screen
 * shows the order number, time and total, plus one flat list of foods gathered from every menu of
 * the order. initComp binds the views, wires the adapter to the shared array and reads the shop,
 * customer, QR code and order ids from the launching Intent. initData fills the screen from the
 * model. The confirm button sends those ids to QrToOrderService and closes the screen once the
 * returned state passes checkResultState.
 */
package cn.mirilix.uhuo.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.QrToOrderRequest;
import cn.peltevex.service.response.QrOrderListResponse;
import cn.peltevex.service.response.QrToOrderResponse;
import cn.peltevex.service.service.QrToOrderService;

import java.util.ArrayList;

public class QrOrderDetailActivity extends YcpActivity {

	/**
	 * Foods from all menus of the order, flattened into one list; the adapter is given this same
	 * list and shows it row by row.
	 */
	private ArrayList<QrOrderListResponse.Foodlist> array = new ArrayList<QrOrderListResponse.Foodlist>();
	
	private TextView num;
	private TextView time;
	private TextView price;
	private TextView confirm;
	private ListView listView;
	private QrOrderDetailAdapter adapter;
	/**
	 * These empty defaults are overwritten in initComp; getStringExtra returns null for a missing
	 * extra, so each field may end up null.
	 */
	private String shopid = "", customerid = "", qrCode = "", orderid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_order_detail);
		setTitle("预定订单");
	}

	@Override
	protected void initComp() {
		num = (TextView) findViewById(R.id.order_detail_num);
		time = (TextView) findViewById(R.id.order_detail_time);
		price = (TextView) findViewById(R.id.order_detail_total_price);
		confirm = (TextView) findViewById(R.id.order_detail_confirm);
		listView = (ListView) findViewById(R.id.order_detail_listview);
		
		adapter = new QrOrderDetailAdapter(this, array, listView);
		listView.setAdapter(adapter);
		
		Intent intent = getIntent();
		shopid = intent.getStringExtra("shopid");
		customerid = intent.getStringExtra("customerid");
		qrCode = intent.getStringExtra("qrCode");
		orderid = intent.getStringExtra("orderid");
		
		
	}
	
	@Override
	protected void onResume() {
		// Each time the screen comes to the front, the order held by the UHCar singleton is
		// cleared before the base onResume runs.
		UHCar.getInstance().clearOrder();
		super.onResume();
	}

	@Override
	protected void initListener() {
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QrToOrderRequest request = new QrToOrderRequest();
				request.customerid = customerid;
				request.orderid = orderid;
				request.shopid = shopid; 
				request.qrstr = qrCode;
				request.appkey = PublicData.appkey;
				// The signature is the MD5 of appkey, then customerid passed through MD5.add0,
				// then shopid; the concatenation order decides the hash.
				request.encryptionparam = MD5.getMD5(request.appkey + MD5.add0(request.customerid) + request.shopid);
				async(new IBasicAsyncTask() {
					
					@Override
					public void callback(Object result) {
						// A null result does nothing, with no toast; otherwise success closes the
						// screen and a failed state leaves it open so the user can retry.
						if(result!=null){
							QrToOrderResponse res = (QrToOrderResponse) result;
							if(checkResultState(res.state)){
								toast("恭喜，已成功下单！");
								finish();
							}else{
								toast("确认下单失败，请重试！");
							}
						}
					}
				}, request, new QrToOrderService());
			}
		});
	}

	@Override
	protected void initData() {
		orderInfo();
	}
	
	private void orderInfo(){
		// qrOrder must already be set in BusinessModel before this screen opens; if it is null,
		// the header and list stay empty.
		QrOrderListResponse.Body body = BusinessModel.getInstance().qrOrder;
		if(body != null){
			num.setText("订单编号："+body.orderid);
			time.setText("预定时间："+body.ordertime);
			price.setText("总金额： ￥"+body.totalmoney);
			
			// Menus are walked in order and their foods are appended in order; for example, menus
			// with 3 and 2 foods give 5 rows, the first menu's foods first.
			for (int i = 0; i < body.menulist.size(); i++) {
				QrOrderListResponse.Menulist menu = body.menulist.get(i);
				for (int j = 0; j < menu.foodlist.size(); j++) {
					QrOrderListResponse.Foodlist food = menu.foodlist.get(j);
					array.add(food);
				}
			}
			adapter.setList(array);
		}
		
	}

}
