/*
 * Shows a paid takeout order from BusinessModel's share_order_* fields and lets the user share a
 * web link to it. The right navigation button opens a share popup, and the left button, the back
 * button and the back key all lead to close. close runs removeOrder, starts HomeActivity and
 * finishes this screen.
 */
package cn.mirilix.uhuo.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.ShareOrderAdapter;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.popup.PopupShare;

public class PayTakeoutOrderShareActivity  extends YcpActivity{
	
	private TextView nameTV;
	private TextView idTV;
	private TextView timeTV;
	private TextView payTypeTV;
	
	private ListView listview;
	private ShareOrderAdapter adapter;
	
	/**
	 * Built once when the activity object is created, so it uses share_order_id as it stands at
	 * that moment; later changes to the id are not reflected.
	 */
	private String url = "http://order.example/Order/WXShareWM?orderid=" + BusinessModel.getInstance().share_order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_share);
		setTitle("支付订单");
		// payTypeTV must already be bound by initComp here, or this call throws.
		payTypeTV.setText("全额支付");
		navigationBar.displayButtons();
		navigationBar.rightBtn.setText("分享");
		
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				close();
			}
		});
		
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The share text embeds share_order_name; the popup is anchored on rootView and
				// carries the url built above.
				StringBuffer sb = new StringBuffer();
				sb.append("看偶刚在"+ BusinessModel.getInstance().share_order_name + "点的菜咯,勾引你哦~亲!");
				
				PopupShare share = new PopupShare();
				share.initShareWeb(getBaseContext(), "优获·云菜谱 点菜榜", sb.toString(), url, PopupShare.DEFAULT).show(rootView);
				
			}
		});
	}
	
	/**
	 * 关闭当前页面
	 */
	private void close(){
		// Home is started before finish, so the user lands on the home page instead of the screen
		// below this one.
		removeOrder();
		Intent i = new Intent(this,HomeActivity.class);
		startActivity(i);
		finish();
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		// Empties the shared order list before closing; the adapter holds this same list object.
		BusinessModel.getInstance().share_order_list.clear();
		close();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through onBackPressed and consumed by returning true, so the
		// default key handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initComp() {
		nameTV = (TextView) findViewById(R.id.order_name);
		idTV = (TextView) findViewById(R.id.order_id);
		timeTV = (TextView) findViewById(R.id.order_time);
		payTypeTV = (TextView) findViewById(R.id.order_pay_type);
		listview = (ListView) findViewById(R.id.order_listview);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		nameTV.setText(BusinessModel.getInstance().share_order_name);
		idTV.setText(BusinessModel.getInstance().share_order_id);
		timeTV.setText(BusinessModel.getInstance().share_order_time);
		payTypeTV.setText(BusinessModel.getInstance().share_order_pay_type);
		
		// The adapter gets share_order_list itself, not a copy, so clearing it elsewhere also
		// empties the rows shown.
		adapter = new ShareOrderAdapter(this, BusinessModel.getInstance().share_order_list, listview);
		listview.setAdapter(adapter);
		
		// Logs the order list as JSON.
		Lg.printJson(BusinessModel.getInstance().share_order_list);
	};
}
