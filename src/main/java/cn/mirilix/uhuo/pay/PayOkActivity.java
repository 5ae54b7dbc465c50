/*
 * Shows the receipt after an order is settled. initComp and initData fill the rows from extras
 * sent by PaySettleActivity, and initListener wires the navigation and share buttons. When the
 * window gains focus, the shop info held in BusinessModel decides whether a full-screen call
 * notice is shown, and the handler closes it three seconds later. The right button, the left
 * button and the back key all start HomeActivity and finish this screen.
 */
package cn.mirilix.uhuo.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.popup.PopupShare;
import cn.peltevex.service.response.ShopInfoResponse;

/**
 * 完成订单
 *
 */
public class PayOkActivity extends YcpActivity{
	private TextView name, id, deskno, pay, payTime, orderTime;
	private View share, v_deskno;
	private String shopname, orderid;
	PopupWindow pw;
	/**
	 * Any message closes pw. popwindow posts message 0 for three seconds ahead, and onDestroy
	 * removes it.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(pw!=null) {
				pw.dismiss();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_ok);
		setTitle("结算成功");
	}
	@SuppressLint("NewApi")
	protected void initComp() {
		share = findViewById(R.id.share);
		
		// Resizes the navigation bar's right button to 80x30 dp, centred vertically at the right
		// edge with a 10 dp margin, before showing it as the finish button.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dip2px(80), dip2px(30));
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		param.rightMargin = dip2px(10);
		navigationBar.rightBtn.setLayoutParams(param);
		navigationBar.rightBtn.setGravity(Gravity.CENTER);
		navigationBar.rightBtn.setBackground(getResources().getDrawable(R.drawable.red_round_border));
		navigationBar.rightBtn.setText("完成");
		navigationBar.displayRightButton();
		
		name = (TextView)findViewById(R.id.ok_name);
		id = (TextView)findViewById(R.id.ok_id);
		deskno = (TextView)findViewById(R.id.ok_desk);
		pay = (TextView)findViewById(R.id.ok_sum);
		payTime = (TextView)findViewById(R.id.ok_paytime);
		orderTime = (TextView)findViewById(R.id.ok_ordertime);
		v_deskno = findViewById(R.id.deskno);
		super.initComp();
	}
	@Override
	protected void initData() {
		Intent i = getIntent();
		shopname =i.getStringExtra("shopname");
		name.setText(shopname);
		orderid=i.getStringExtra("orderid");
		id.setText(orderid);
		deskno.setText(i.getStringExtra("deskName"));
		// getDoubleExtra falls back to 0, so a missing amount shows as ￥0.0元, while 68.2 shows as
		// ￥68.2元.
		pay.setText("￥" + i.getDoubleExtra("payPrice", 0) + "元");
		payTime.setText(i.getStringExtra("payTime"));
		orderTime.setText(i.getStringExtra("orderTime"));
		
		// The desk row is only switched on here. With an empty or missing deskName it keeps the
		// visibility the layout gives it.
		if (!TextUtils.isEmpty(i.getStringExtra("deskName"))) {
			v_deskno.setVisibility(View.VISIBLE);
		}
		super.initData();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can arrive more than once. After pw is set no second popup is made, but while
		// iscall is not "1" pw stays null and the check repeats each time focus returns.
		if(hasFocus && pw == null) {
			// PaySettleActivity replaces this with a fresh Body in its onCreate, so the fields
			// read here are whatever has been stored in it since then.
			ShopInfoResponse.Body body = BusinessModel.getInstance().selectBusinessInfo;
			popwindow(body);
		}
	}
	@Override
	protected void initListener() {
		super.initListener();

		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PayOkActivity.this, HomeActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		navigationBar.leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PayOkActivity.this, HomeActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupShare pop=new PopupShare();
				// The share text and link embed shopname and orderid, which are read in initData,
				// so initData must have run first.
				pop.initShareWeb(getBaseContext(), "示例点餐 点菜榜",
						"看偶刚在"+shopname+"点的菜咯,勾引你哦~亲!",
						"http://share.example/Order/WXShare?orderid="+orderid,PopupShare.DEFAULT).show(rootView);
	}
		});
}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens HomeActivity and finishes before passing the key on, so back leads home rather
		// than to the payment screens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this, HomeActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};
	@Override
	protected void onDestroy() {
		// Dropping the pending message and closing pw here keeps the handler from acting on the
		// popup after the activity is gone.
		h.removeMessages(0);
		if(pw!=null) {
			pw.dismiss();
		}
		super.onDestroy();
	}
	private void popwindow(ShopInfoResponse.Body body) {
		// Only an iscall of exactly "1" shows the notice. body must not be null, because its
		// fields are read directly.
		if (!TextUtils.isEmpty(body.iscall) && "1".equals(body.iscall)) {
			View view = getLayoutInflater().inflate(R.layout.view_calltip, null);
			TextView calltip = (TextView)view.findViewById(R.id.calltip);
			calltip.setText("示例点餐正在免费为您接通" + body.mobile + "的订座电话");
			pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);  
			h.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + 3000);
		}
	}
}
