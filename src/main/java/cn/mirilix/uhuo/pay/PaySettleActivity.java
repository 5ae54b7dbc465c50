/*
 * Presents an order's bill before payment and decides where it goes next. initComp reads the
 * amounts from the intent, truncates them to one decimal and derives needPayPrice, the sum still
 * owed. A positive sum is handed on to PayOrderActivity. Zero or less asks for confirmation in a
 * popup, then sends a pre-settle request followed by finishPay. finishPay either opens the share
 * screen or sends the settle request, depending on the preActivity extra, and on success opens
 * PayOkActivity and clears the shop's cart.
 */
package cn.mirilix.uhuo.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.ConfirmOrderActivity;
import cn.mirilix.uhuo.business.PayOrderShareActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CustomerPreSettleReq;
import cn.peltevex.service.request.CustomerSettleRequest;
import cn.peltevex.service.response.CustomerPreSettleRes;
import cn.peltevex.service.response.CustomerSettleResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.CustomerPreSettleService;
import cn.peltevex.service.service.CustomerSettleService;

import com.alipay.android.app.util.LogUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaySettleActivity extends YcpActivity {
	private String shopid, orderid, customerid, keyid;
	private String shopname;
	private String deskName, qrDeskid;
	private String orderTime;
	/**
	 * priceCount is the undiscounted total, paymoney the discounted total and payedCount the
	 * amount already paid. nocutmoney is sent as originalprice.
	 */
	private double payedCount, paymoney, priceCount, nocutmoney;
	private int i_discount;
	private String startTime;
	private double needPayPrice=0;
	
	private TextView orderidTv;
	private TextView name;
	private TextView desk,sum,payed,discount,willpay,time;
	private View done;
	private String preActivityName;
	private double priceOnline=0;
	private int onlineType=0;
	PopupWindow pw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_settle);
		setTitle("确认支付");
		// Replaces the shared shop info with an empty Body, so later readers such as PayOkActivity
		// see no values left from an earlier shop.
		BusinessModel.getInstance().selectBusinessInfo = new ShopInfoResponse().new Body();
	}
	protected void initComp(){
		super.initComp();
		orderidTv=(TextView)findViewById(R.id.orderidTv);
		desk = (TextView)findViewById(R.id.choose_desk);
		sum = (TextView)findViewById(R.id.choose_total);
		payed = (TextView)findViewById(R.id.choose_payed);
		discount = (TextView)findViewById(R.id.choose_discountpay);
		willpay = (TextView)findViewById(R.id.choose_pay);
		time = (TextView)findViewById(R.id.choose_time);
		done = findViewById(R.id.toPayTv);
		Intent intent= getIntent();
		preActivityName=intent.getStringExtra("preActivity");
		orderid = intent.getStringExtra("orderid");
		shopid = intent.getStringExtra("shopid");
		shopname = intent.getStringExtra("shopname");
		customerid = intent.getStringExtra("customerid");
		qrDeskid = intent.getStringExtra("qrDeskid");
		deskName = intent.getStringExtra("deskName");
		orderTime = intent.getStringExtra("orderTime");
		payedCount=intent.getDoubleExtra("payedCount", 0);
		i_discount=intent.getIntExtra("discount", 0);
		nocutmoney =intent.getDoubleExtra("nocutmoney",0);  
		priceCount = intent.getDoubleExtra("priceCount",0);
		paymoney = intent.getDoubleExtra("paymoney",0);
		
		// Each amount is truncated to one decimal, not rounded. paymoney 88.56 becomes
		// floor(885.6)/10 = 88.5, and payedCount 20.37 becomes 20.3.
		double priceCount1 = Math.floor(priceCount*10)/10;
		double shopDiscount=Math.floor(paymoney*10)/10;		
		payedCount=Math.floor(payedCount*10)/10;
		// Subtracting BigDecimals built from the decimal strings gives 88.5 - 20.3 = 68.2 without
		// binary rounding noise. The result is truncated again before it is shown or used.
		needPayPrice = new BigDecimal(shopDiscount+"").subtract(new BigDecimal(payedCount+"")).doubleValue();
		needPayPrice = Math.floor(needPayPrice*10)/10;
		orderidTv.setText(orderid);
		desk.setText(deskName);
		time.setText(orderTime);
		sum.setText("￥"+priceCount1+"元");
		discount.setText("￥"+shopDiscount+"元");
		payed.setText("￥"+payedCount+"元");
		willpay.setText("￥"+needPayPrice+"元");
		
		
	}
	@Override
	protected void initListener(){
		super.initListener();
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A fully paid or overpaid order (0 or below) skips the payment screen and is
				// settled directly once the popup is confirmed.
				if(needPayPrice<=0){
					popwindow();
				}else{
				// Reuses this activity's own intent, so any extras not overwritten here are
				// carried on. preActivity is rewritten to ChoosePayActivity's name.
				Intent i = getIntent();
				i.putExtra("needPayPrice",needPayPrice);
				i.setClass(PaySettleActivity.this, PayOrderActivity.class);
				i.putExtra("preActivity",ChoosePayActivity.class.getName());
				i.putExtra("orderid", orderid);
				i.putExtra("shopid", shopid);
				i.putExtra("shopname", shopname);
				i.putExtra("priceCount",priceCount);
				i.putExtra("payedCount",payedCount);
				i.putExtra("originalprice", nocutmoney);
				i.putExtra("deskName", deskName);
				i.putExtra("customerid",customerid);
				i.putExtra("qrDeskid",qrDeskid);
				i.putExtra("orderTime",orderTime);
				i.putExtra("paymoney",paymoney);//打折后的钱
				i.putExtra("nocutmoney",nocutmoney);
				pushActivity(i);
				finish();
				}
			}
		});
	}
	
	
	private void popwindow() {
		View view = getLayoutInflater().inflate(R.layout.view_payresure, null);
		TextView paytip = (TextView)view.findViewById(R.id.paytip);
		View yes = view.findViewById(R.id.yes);
		View no = view.findViewById(R.id.no);
		View close = view.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming closes the popup and starts the pre-settle request. close and no only
				// close the popup.
				pw.dismiss();
				asyncCustomerPreSettle();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		paytip.setText("当前订单无需支付, 是否确认完成结算?");
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);  
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open confirmation popup and consumes the key. Otherwise the key
			// gets the default handling.
			if(pw!=null && pw.isShowing()) {
				pw.dismiss();
				res = true;
			} else {
				res = super.onKeyDown(keyCode, event);
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res ;
	}
	
	private void asyncCustomerPreSettle(){
		// Time of this attempt, later passed to PayOkActivity as payTime.
		startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String password = CenterModel.getInstance().password;
		CustomerPreSettleReq	req = new CustomerPreSettleReq();
		req.type="settle";
		req.appkey=PublicData.appkey;
		// Uses the id of the first logged-in account, while encryptionparam below is built from
		// the customerid extra.
		req.customerid=CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.discountamount=paymoney+"";//打折后的钱
		req.encryptionparam=MD5.getMD5(PublicData.appkey+MD5.add0(customerid));
		req.orderid=orderid;
		req.password=password;
		req.payinfo="[]";
		req.totalamount=priceCount+"";//未打折的钱
		
		if("pay".equals(req.type)){
			req.originalprice="0";
		}else{
			// With type set to settle, originalprice is "0" when nocutmoney is zero and otherwise
			// nocutmoney as a string, so 45.5 becomes "45.5".
			if(nocutmoney==0){
				req.originalprice="0";
			}else{
				req.originalprice=nocutmoney+"";
			}
		}

		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				CustomerPreSettleRes res=(CustomerPreSettleRes)result;
				if(res!=null && checkResultState(res.state)){
					 // Stores the first body entry as keyid. finishPay runs only while orderid is
					 // set, and the settle success path clears orderid, so a later result does not
					 // call finishPay again.
					 keyid=res.body.get(0);
					 if(orderid != null && !orderid.equals(""))
						 finishPay();
				}else if(res!=null&&res.body.size()>0){
					// On failure, the first body entry is shown as the message.
					toast(res.body.get(0));
				}
				
			}
		}, req, new CustomerPreSettleService());
	}
	private void finishPay() {
		// When the caller was ConfirmOrderActivity, the owed sum is left in BusinessModel and the
		// share screen opens with qrDeskid instead of settling here. Only ChoosePayActivity leads
		// to the settle request, and any other value does nothing.
		if(preActivityName !=null &&
				preActivityName.equals(ConfirmOrderActivity.class.getName())){
			BusinessModel.getInstance().needPayPrice = needPayPrice;
			Intent i = new Intent(this, PayOrderShareActivity.class);
			i.putExtra("qrDeskid", qrDeskid);
			pushActivity(i);
			finish();
		}else if(preActivityName != null && preActivityName.equals(ChoosePayActivity.class.getName())){

		CustomerSettleRequest req=new CustomerSettleRequest();
		req.customerid=customerid;
		req.orderid=orderid;
		req.password=CenterModel.getInstance().password;
		req.totalamount=priceCount+"";
		// Sends the paid sum plus the remainder, truncated to one decimal. For example, payedCount
		// 50.0 and needPayPrice 0.0 give "50.0", and 50.0 with -1.5 gives "48.5".
		req.discountamount=(Math.floor(new BigDecimal(payedCount+"").add(new BigDecimal(needPayPrice+"")).doubleValue()*10)/10)+"";//折后实付
		req.originalprice=nocutmoney+"";
		req.appkey=PublicData.appkey;
		req.encryptionparam=MD5.getMD5(PublicData.appkey+MD5.add0(customerid));
		displayProgressBar("正在进行结算处理，请稍候哦...");
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result gets no message. Only a response whose state check fails shows the
				// retry toast.
				if (result != null) {
					CustomerSettleResponse res = (CustomerSettleResponse) result;
					if (checkResultState(res.state)) {
						LogUtils.d("结算成功");
						// The receipt screen gets needPayPrice as payPrice and the pre-settle
						// startTime as payTime.
						Intent i = new Intent(PaySettleActivity.this, PayOkActivity.class);
						i.putExtra("payPrice", needPayPrice);
						i.putExtra("orderid", orderid);
						i.putExtra("shopname", shopname);
						i.putExtra("deskName", deskName);
						i.putExtra("orderTime", orderTime);
						i.putExtra("payTime", startTime);
						pushActivity(i);
						// Clearing orderid marks the order as settled for the pre-settle
						// callback's check.
						orderid = null;
						BusinessModel.getInstance().needPayPrice = needPayPrice;
						// Empties the cart kept for this shop now that the order is settled.
						UHCar car = UHCar.getInstance();
						/**清空已点选的菜式**/
						car.clearOrder(shopid);
						finish();
					} else {
						toast("抱歉，结算失败，请返回重试！");
					}
				}
			}
		}, req, new CustomerSettleService());
		}
	}
}
