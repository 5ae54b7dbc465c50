/*
 * Lists the logged-in user's unpaid orders as swipeable ChoosePayFragment pages with a dot
 * indicator, and shows the user's name and balance. onResume, and a LOGIN_SUCCESS event, each run
 * two loads: the first page of up to five orders, and the user info. Each order response clears
 * the old pages and dots, and freshData rebuilds them from the new list. When a page is confirmed,
 * the fragment calls getPaySure, which opens PayInfoActivity with that order and payType "settle".
 */
package cn.mirilix.uhuo.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.PayOrderListReq;
import cn.peltevex.service.request.UserInfoRequest;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.response.PayOrderListRes;
import cn.peltevex.service.response.UserInfoResponse;
import cn.peltevex.service.service.PayOrderListService;
import cn.peltevex.service.service.UserInfoService;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.util.List;

/**
 * 选择支付数据提供页面。
 *
 */
@SuppressLint("NewApi")
public class ChoosePayActivity extends YcpActivity implements ViewPager.OnPageChangeListener,ChoosePayFragment.OnPaySure{
	
	private LinearLayout v_points;
	private ViewPager vp;
	private View[] points;
	private ChoosePayFragment[] fragments;
	
	private TextView usernameTv;
	private TextView yueTv;
	/**
	 * Set the first time the login screen is opened and never reset, so the login screen opens at
	 * most once per activity instance.
	 */
	private boolean loginAsked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosepay);
		
		setTitle("待支付订单");
	}
	
	@Override
	protected void initComp() {
		v_points = (LinearLayout)findViewById(R.id.choose_points);
		vp = (ViewPager)findViewById(R.id.choose_vp);
		
		usernameTv = (TextView)findViewById(R.id.usernameTv);
		yueTv = (TextView)findViewById(R.id.yueTv);
	}

	@Override
	protected void initListener() {
		
		// Reloads both the order list and the user info once a login succeeds.
		addBasicEventListener("LOGIN_SUCCESS", new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				asyncPayOrderList();
				getUserInfo();
			}
		});
	}

	@Override
	protected void initData() {}
	
	@Override
	protected void onResume() {
		
		// Both loaders read the customer id from the login response, so they run only when
		// isLogin() is true. Otherwise the login screen opens once; back from it without a login,
		// this screen closes.
		if (isLogin()){
			asyncPayOrderList();
			getUserInfo();
		}else if (loginAsked){
			finish();
		}else{
			loginAsked = true;
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
		
		super.onResume();
	}
	
	/**
	 * 获取待支付列表
	 */
	private void asyncPayOrderList(){
		// The progress bar is hidden in the callback whether the result is null or not.
		displayProgressBar("正在获取待支付列表，请稍候哦...");
		
		LoginResponse res = CenterModel.getInstance().loginFWResponse;
		
		PayOrderListReq req = new PayOrderListReq();
		req.appkey = PublicData.appkey;
		req.pagesize = "5";
		req.strcurrentpage = "1";
		// Requires a login response with at least one body entry, because the customer id is taken
		// from the first one.
		req.customerid = res.body.get(0).id;
		// The request signature is the MD5 of the app key followed by the customer id as
		// transformed by MD5.add0.
		req.encryptionparam = MD5Tools.toMD5(PublicData.appkey + MD5.add0(req.customerid));
		
		
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null){
					toast("获取待支付列表错误，请重试！");
				}else{
					PayOrderListRes res = (PayOrderListRes)result;
					if (checkResultState(res.getState())){
						
						// Cleared before the emptiness checks, so pages from an earlier load
						// disappear even when no orders remain.
						fragments = null;
						points = null;
						v_points.removeAllViews();
						vp.setAdapter(null);
						
						// Only the first body entry's order list is used, and an empty body and an
						// empty list show the same message.
						if (res.getBody().size() < 1){
							toast("未找到需要支付的订单！");
						}else{
							List<PayOrderListRes.PayOrder> list = res.getBody().get(0).getOrderlist();
							if (list.size() < 1){
								toast("未找到需要支付的订单！");
							}else{
								freshData(list);
							}
						}
					}
				}
			}
		}, req, new PayOrderListService());
		
	}
	
	/**
	 * 绑定数据到ViewPager
	 * 
	 * @param list
	 */
	private void freshData(List<PayOrderListRes.PayOrder> list){
		// One fragment and one dot per order, so the page index and the dot index always match.
		fragments = new ChoosePayFragment[list.size()];
		points = new View[list.size()];
		v_points.removeAllViews();
		
		for (int i=0;i<fragments.length;i++){
			fragments[i] = new ChoosePayFragment(ChoosePayActivity.this);
			fragments[i].setData(list.get(i));
			
			points[i] = new View(getActivity());
			points[i].setBackgroundResource(R.drawable.point);
			
			// These sizes are in pixels: each dot is 15×15 with 5 px on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.leftMargin = lp.rightMargin = 5;
			lp.gravity = Gravity.CENTER;
			
			points[i].setLayoutParams(lp);
			
			if (i == 0){
				// The pager starts on page 0, so only the first dot starts selected.
				points[i].setSelected(true);
			}
			v_points.addView(points[i]);
		}
		
		// A new adapter is attached after every load, because getCount reads the fragments array
		// that was just replaced.
		vp.setAdapter(new Adapter(getSupportFragmentManager()));
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		// Deselects every dot, then selects the one for the shown page, so exactly one dot is
		// selected.
		for (View view : points){
			view.setSelected(false);
		}
		points[position].setSelected(true);
	}
	
	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return fragments.length;
		}
		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}
	};
	
	/**
	 * Serves the prebuilt fragments, so it must only be attached after fragments has been filled.
	 */
	private class Adapter extends FragmentStatePagerAdapter{
		
		public Adapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return fragments.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}
		
	}

	@Override
	public void getPaySure(PayOrderListRes.PayOrder payorder) {
		
		startActivity(new Intent(this, PayInfoActivity.class).putExtra("PayOrder", payorder).putExtra("payType", "settle"));
	}
	
	private PopupWindow pw;

	private void getUserInfo(){

		// Uses the same customer id as the order list load, taken from the first login body entry.
		String customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id; 

		UserInfoRequest req = new UserInfoRequest();
		req.customerid = customerid;

		displayProgressBar("正在加载，请稍候哦...");

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result != null){
					UserInfoResponse res = (UserInfoResponse)result;
					if (checkResultState(res.state) && res.body != null){

						// An empty body leaves the name and balance views showing their previous
						// text.
						if (res.body.size() < 1){
							return;
						}
						UserInfoResponse.Body body = res.body.get(0);

						String balances = body.balances;
						// The balance is shown as the text received from the service, without
						// formatting.
						yueTv.setText("余额："+"￥"+balances+"元");
						usernameTv.setText("用户："+body.name);
					}
				}
			}
		}, req, new UserInfoService());
	}
}
