/*
 * Lets the user split an order's amount between the account balance and one online channel
 * (WeChat, Alipay or UnionPay), then reports each part to the server and settles the order. The
 * intent supplies the amount and order data, and an async user-info call loads the balance. The
 * balance toggle and the channel choice share needPayYuePrice, priceOnline and onlineType. The pay
 * button disables itself and runs asyncCustomerPreSettle, which gets keyid and calls rePay. The
 * balance part goes first through payInfo, whose callback starts onlinePay or finishPay. Channel
 * results come back through mHandler, onActivityResult or wxRes, each reporting again through
 * payInfo.
 */
package cn.mirilix.uhuo.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.ConfirmOrderActivity;
import cn.mirilix.uhuo.business.PayOrderShareActivity;
import cn.mirilix.uhuo.business.pay.ali.Result;
import cn.mirilix.uhuo.business.pay.ali.UhuoAliPay;
import cn.mirilix.uhuo.business.pay.wx.TenPay;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.pay.vo.Payinfo;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CustomerPreSettleReq;
import cn.peltevex.service.request.CustomerSettleRequest;
import cn.peltevex.service.request.PayInfoRequest;
import cn.peltevex.service.request.UserInfoRequest;
import cn.peltevex.service.request.YLPayRequest;
import cn.peltevex.service.response.CustomerPreSettleRes;
import cn.peltevex.service.response.CustomerSettleResponse;
import cn.peltevex.service.response.PayInfo;
import cn.peltevex.service.response.PayInfoResponse;
import cn.peltevex.service.response.UserInfoResponse;
import cn.peltevex.service.response.YLPayInfo;
import cn.peltevex.service.response.YLPayResponse;
import cn.peltevex.service.service.CustomerPreSettleService;
import cn.peltevex.service.service.CustomerSettleService;
import cn.peltevex.service.service.PayInfoService;
import cn.peltevex.service.service.UserInfoService;
import cn.peltevex.service.service.YLPayService;

import com.alipay.android.app.util.LogUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fields here are shared by all the click handlers and async callbacks, which all run on the UI
 * thread and read the latest values when they fire.
 */
public class PayOrderActivity extends YcpActivity {

	IWXAPI api;
	/**
	 * UnionPay trade number returned by getYlTn; onActivityResult later reports it as the tradeno.
	 */
	private String yltn;
	private int selectType = 1;//单选
	
	private View pay_order_yue;
	private View payPro;
	private ImageView yue_iv;//余额可以不选中
	private Button payBtn;
	
	private View payWX;
	private View payZFB;
	private View payYL;
	private ImageView payWXIV,payZFBIV,payYLIV;//在线支付方式
	
	private TextView realYuePayTv;//实际用余额支付的金额
	private TextView onlinePayTv;//实际需要在线支付的金额
	private TextView priceCountTv;//实际需要支付的总金额
	
	/**
	 * Reset to 0 whenever the balance covers the whole amount, so a channel picked earlier must be
	 * picked again after the balance is unselected.
	 */
	private int onlineType = 0;//支付方式 默认余额, 1微信, 2支付宝  3银联
	private double needPayPrice = 0;//理论上需要支付的钱
	private double needPayYuePrice = 0;//实际上需要通过余额支付的钱
	/**
	 * Stays 0 until the user-info response arrives, and also if the balance string fails to parse.
	 */
	private double d_balances = 0;
	private double priceCount = 0;
	private double payedCount;
	private double priceProCount = 0;
	private double priceOnline = 0;//实际上需要通过在线支付方式支付的钱
	private String orderid;
	private String qrDeskid;
	
	private String shopid;
	private String customerid;
	private String preActivityName;
	
	/**
	 * A value of "pay" makes asyncCustomerPreSettle send needPayPrice as both totals instead of
	 * the intent's prices.
	 */
	private String payType="";
	private double paymoney;
	private double nocutmoney;
	/**
	 * Stamped in rePay and sent as the create time of every later payInfo and UnionPay request.
	 */
	private String startTime;
	/**
	 * Key returned by the pre-settle call; it is the tradeno of the balance record and the out
	 * trade number for WeChat and Alipay.
	 */
	private String keyid;
	private String out_trade_no = "";
	
	private boolean yuePay = false;//是否使用余额支付

	/**
	 * Rounds to at most two decimals with a dot separator in any locale, so the result can go back
	 * through Double.parseDouble; 12.3456 becomes "12.35" and 0.5 becomes ".5", which parses to
	 * 0.5.
	 */
	private DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
	
	private String shopname;
	private String deskName;
	private String orderTime;
	
	private TextView yue_tv;//显示余额
	
	/**
	 * Passed unchanged as the mode argument when the UnionPay plugin is started.
	 */
	private final String mMode = "00";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setTitle("支付订单");
    }
    
    @Override
    protected void initComp() {
    	pay_order_yue = findViewById(R.id.pay_order_yue);
    	payWX = findViewById(R.id.pay_online_wx);
    	payZFB = findViewById(R.id.pay_online_zfb);
    	payYL = findViewById(R.id.pay_online_yl);
    	
    	yue_iv = (ImageView) findViewById(R.id.yue_iv);
    	payWXIV = (ImageView) findViewById(R.id.wx_select);
    	payZFBIV = (ImageView) findViewById(R.id.zfb_select);
    	payYLIV = (ImageView) findViewById(R.id.yl_select);
    	payBtn = (Button) findViewById(R.id.pay_order_pay_btn);
    	
    	yue_tv = (TextView) findViewById(R.id.yue_tv);
    	
    	realYuePayTv = (TextView) findViewById(R.id.realYuePayTv);
    	priceCountTv = (TextView) findViewById(R.id.priceCountTv);
    	onlinePayTv = (TextView) findViewById(R.id.onlinePayTv);
    	
    	// The intent amount is rounded to cents here because initData shows it and copies it into
    	// priceOnline.
    	needPayPrice = getIntent().getDoubleExtra("needPayPrice", 0);
    	needPayPrice = Double.parseDouble(df.format(needPayPrice));
    }
    
	@SuppressLint("NewApi")
	@Override
    protected void initListener() {
    	
    	// Toggling the balance recomputes the split. For example, with a balance of 30 and 50 due,
    	// the balance pays 30 and 20 stays online. With a balance of 80, the balance pays all 50
    	// and priceOnline becomes 0.
    	pay_order_yue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (yuePay) {
					yuePay = false;
					
					needPayYuePrice = 0;
					realYuePayTv.setVisibility(View.INVISIBLE);
			    	
					yue_iv.setBackgroundResource(R.drawable.pay_order_unselect);
				}else {
					yuePay = true;
					
					// The balance share is capped at the amount due, so it never exceeds
					// needPayPrice.
					if (d_balances >= needPayPrice) {
						needPayYuePrice = Double.parseDouble(df.format(needPayPrice));
					}else {
						needPayYuePrice = Double.parseDouble(df.format(d_balances));
					}
					realYuePayTv.setVisibility(View.VISIBLE);
					
					yue_iv.setBackgroundResource(R.drawable.pay_order_select);
				}
				realYuePayTv.setText("￥"+needPayYuePrice);
				
				// Rounded again because double subtraction can leave a tiny tail, and an exact 0
				// is needed for the next test.
				priceOnline = Double.parseDouble(df.format(needPayPrice-needPayYuePrice));
				onlinePayTv.setText("￥"+priceOnline);
				
				// With nothing left to pay online, the channel rows are cleared and disabled so no
				// channel can be chosen. Unselecting the balance later re-enables them with
				// onlineType still 0.
				if(priceOnline == 0){
					onlineType = 0;
					payWXIV.setBackgroundResource(R.drawable.pay_order_unselect);
					payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
					payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);
					
					payWX.setEnabled(false);
					payZFB.setEnabled(false);
					payYL.setEnabled(false);
				}else{
					payWX.setEnabled(true);
					payZFB.setEnabled(true);
					payYL.setEnabled(true);
				}
			}
		});
    	
    	payWX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only records the channel; nothing is paid until the pay button runs the
				// pre-settle call.
				onlineType = 1;
				payWXIV.setBackgroundResource(R.drawable.pay_order_select);
				payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
				payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);
				Toast.makeText(PayOrderActivity.this, "应微信支付要求，请在微信支付成功后，点击右上方的“完成”键后方可完成全部支付过程，特此提醒！", Toast.LENGTH_LONG).show();
			}
		});
    	payZFB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onlineType = 2;
				payWXIV.setBackgroundResource(R.drawable.pay_order_unselect);
				payZFBIV.setBackgroundResource(R.drawable.pay_order_select);
				payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);
			}
		});
    	
    	payYL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onlineType = 3;
				payWXIV.setBackgroundResource(R.drawable.pay_order_unselect);
				payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
				payYLIV.setBackgroundResource(R.drawable.pay_order_select);
			}
		});
    	
    	payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果没有余额支付了，必需选择线上支付方式
				if (priceOnline > 0 && onlineType == 0) {
					toast("请先选择在线支付方式！");
				}else {
					// Disabled to block a second submission while the calls run; the failure paths
					// in the callbacks re-enable it.
					payBtn.setEnabled(false);
					asyncCustomerPreSettle();
				}
			}
		});
    }
    
	@Override
    protected void initData() {
		Intent intent = getIntent();
		preActivityName = intent.getStringExtra("preActivity");//从某个Activity跳转过来
		
		orderid = intent.getStringExtra("orderid");
		shopid = intent.getStringExtra("shopid");
		shopname = intent.getStringExtra("shopname");
		customerid = intent.getStringExtra("customerid");
		priceCount = intent.getDoubleExtra("priceCount", 0);
		qrDeskid = intent.getStringExtra("qrDeskid");
		deskName = intent.getStringExtra("deskName");
		orderTime = intent.getStringExtra("orderTime");
		payedCount = intent.getDoubleExtra("payedCount", 0);
		payType = intent.getStringExtra("payType");
		paymoney = intent.getDoubleExtra("paymoney", 0);
		nocutmoney = intent.getDoubleExtra("nocutmoney", 0);
		
		
		// Until the balance is known, the whole amount is shown as payable online.
		priceCountTv.setText("支付金额  "+needPayPrice+"元");
		priceOnline = needPayPrice;
		onlinePayTv.setText("￥"+priceOnline);
		
		d_balances = 0 ;//初始为0
		
		UserInfoRequest req = new UserInfoRequest();
		req.customerid = customerid;
		displayProgressBar("正在加载，请稍候哦...");
		// The balance arrives asynchronously. If the user already ticked the balance, the callback
		// recomputes the split with the real figure.
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if(result != null){
					UserInfoResponse res = (UserInfoResponse) result;
					if(checkResultState(res.state)){
						// An empty body returns before the balance label is refreshed, so it keeps
						// showing 0.
						if(res.body == null || res.body.size() < 1){
							return;
						}
						UserInfoResponse.Body body = res.body.get(0);
						String balances = body.balances;
						try {
							d_balances = Double.parseDouble(balances);
							
							// A zero or negative balance disables the balance row, leaving yuePay
							// false and the whole amount online.
							if(d_balances > 0){
								if(yuePay){
									double tempyue;
									if (d_balances >= needPayPrice) {
										tempyue = needPayPrice;
									}else {
										tempyue = d_balances;
									}
									needPayYuePrice = Double.parseDouble(df.format(tempyue));
									realYuePayTv.setText("￥"+tempyue);
								}
								priceOnline = Double.parseDouble(df.format(needPayPrice-needPayYuePrice));
								onlinePayTv.setText("￥"+priceOnline);
								// Same rule as in the balance toggle: channels stay selectable
								// only while an online remainder exists.
								if(priceOnline == 0){
									payWXIV.setBackgroundResource(R.drawable.pay_order_unselect);
									payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
									payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);
									
									payWX.setEnabled(false);
									payZFB.setEnabled(false);
									payYL.setEnabled(false);
								}else{
									payWX.setEnabled(true);
									payZFB.setEnabled(true);
									payYL.setEnabled(true);
								}
							}else {
								pay_order_yue.setEnabled(false);
							}
						} catch (Exception e) {}
						
					}
					yue_tv.setText("余额  "+d_balances+"元");
				}
			}
		},req, new UserInfoService());
		
		// Shows a balance of 0 at once; the callback overwrites it when the response arrives.
		yue_tv.setText("余额  "+d_balances+"元");
	}
    
    
    /**
     * Turns the BusinessModel date into year-month-day form: "/" becomes "-", "日" is dropped, and
     * the current year and the stored time are added around it.
     */
    private String getDate(){
    	String date = BusinessModel.getInstance().date.replaceAll("/", "-").replaceAll("日", "");
    	String time = BusinessModel.getInstance().time;
    	Calendar c = Calendar.getInstance();
    	int year = c.get(Calendar.YEAR);//当前年；
    	
    	StringBuffer sb = new StringBuffer();
    	sb.append(c.get(Calendar.YEAR)).append("-").append(date).append(" ").append(time);
    	return sb.toString();
    }
    
    
    /**
     * The balance part is reported first, and the payInfo callback starts the online part only
     * after the server accepts it. Without a balance share, the online payment starts directly.
     */
    public void rePay(String customerid, String shopid){
    	//余额支付
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.startTime = sdf.format(new Date());
		if(yuePay && needPayYuePrice > 0){
			payInfo(customerid,
					shopid,
					orderid,
					keyid,
					"YE",
					"余额", needPayYuePrice+"", "0", needPayPrice+"", startTime, sdf.format(new Date()), onlineType, priceOnline);
		}else{
			if(priceOnline > 0 && onlineType > 0){
				onlinePay();//需要在线支付
			}
		}
    }
    
    /**
     * Posts one payment record. The onlineType and priceOnline parameters shadow the fields, so
     * the callback uses the values captured at call time.
     */
    public void payInfo(String customerid, String shopid, String orderid, String tradeno,
			final String paytype, String payname, String money, final String paystate, String totalfee,
			String startTime, String endTime, final int onlineType, final double priceOnline){
    	
    	PayInfoRequest reqPay = new PayInfoRequest();
    	reqPay.setCustomerid(customerid);
    	reqPay.setShopid(shopid);
    	reqPay.setOrderid(orderid);
    	reqPay.setTradeno(tradeno);
    	reqPay.setPaytype(paytype);
    	reqPay.setPayname(payname);
    	reqPay.setMoney(money);
    	reqPay.setPaystate(paystate);
    	reqPay.setTotalfee(totalfee);
    	reqPay.setCreatetime(startTime);
    	reqPay.setEndtime(endTime);
    	reqPay.setRemark("");
    	reqPay.setAppkey(PublicData.appkey);
    	// The signature covers the appkey, shop, customer, order and trade number, so all of these
    	// must match what the server signs.
    	String encryptionparam = MD5.getMD5(PublicData.appkey+shopid+customerid+orderid+tradeno);
    	reqPay.setEncryptionparam(encryptionparam);
		displayProgressBar("正在处理您的订单，请稍候哦...");
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result != null) {
					PayInfoResponse res = (PayInfoResponse) result;
					if (checkResultState(res.getState())) {
						// An empty body leaves the button disabled and shows nothing.
						if(res.getBody().size() >= 1){
							PayInfo info = res.getBody().get(0);
							// For a balance record, the server's paystate decides the outcome: "2"
							// means too little balance, "0" means success, and any other value is
							// a failure.
							if(paytype.equals("YE")){
								if(info.getPaystate().equals("2")){//余额不足
									toast("您的余额不足");
									payBtn.setEnabled(true);
								}else if(info.getPaystate().equals("0")){//支付成功
									if(priceOnline > 0 && onlineType > 0){
										onlinePay();//需要在线支付
									}else{
										finishPay();
									}
								}else {
									toast("您的余额支付失败，请重试！");
									payBtn.setEnabled(true);
								}
							}else {
								// For channel records, the paystate sent by the caller decides.
								// Only "0" finishes; for "1" the caller has already re-enabled the
								// button.
								if (paystate.equals("0")) {
									finishPay();
								}
							}
						}
					}else {
						payBtn.setEnabled(true);
					}
				}
			}
		}, reqPay, new PayInfoService(), CacheType.DEFAULT_NET);
    }
    
    private void onlinePay(){
    	// WeChat and Alipay use the pre-settle key as their out trade number, and the result
    	// handlers report it back.
    	out_trade_no = (keyid);
		if(onlineType == 1){//微信
			TenPay tenPay = new TenPay(PayOrderActivity.this);
			// WeChat takes the amount in fen, and rounding avoids truncation error: 12.34 gives
			// 1234.
			int money = (int)Math.round(priceOnline*100);
			boolean flag = tenPay.pay(shopname+"订单", out_trade_no, money);
			if(!flag){
				payBtn.setEnabled(true);
			}
		}else if(onlineType == 2){//支付宝
			// Alipay runs on a new thread; its result comes back through mHandler on the UI
			// thread.
			new Thread() {
	            @Override
	            public void run() {
	            	UhuoAliPay alipay = new UhuoAliPay(PayOrderActivity.this, mHandler);                 
	            	alipay.pay(out_trade_no, "优获云菜谱订单", shopname+"点单", priceOnline+"");
	            }
	        }.start();
		}else if(onlineType == 3){//银联
			// UnionPay first needs a trade number from the server; getYlTn then starts the plugin.
			getYlTn(orderid, priceOnline+"");
		}
    }
    
    private void finishPay(){
    	// What happens next depends on the screen that opened this one. Coming from
    	// ConfirmOrderActivity shows the share screen; coming from ChoosePayActivity settles the
    	// order. Any other origin does nothing.
    	if(preActivityName != null && preActivityName.equals(ConfirmOrderActivity.class.getName())){
			BusinessModel.getInstance().needPayPrice = needPayPrice;
			Intent i = new Intent(this, PayOrderShareActivity.class);
			i.putExtra("qrDeskid", qrDeskid);
			pushActivity(i);
			finish();
		}else if(preActivityName != null && preActivityName.equals(ChoosePayActivity.class.getName())){
			
			CustomerSettleRequest request = new CustomerSettleRequest();
			request.customerid = customerid;
			request.orderid = orderid;
			String password = CenterModel.getInstance().password;
			request.password = password;
			request.totalamount = priceCount+"";
			// Sums through BigDecimal of the decimal strings to avoid binary error, then floors to
			// one decimal. For example, 10.05 paid plus 20.18 due gives 30.23, then 302.3 after
			// the ×10, floored to 302, so "30.2".
			request.discountamount = Math.floor(new BigDecimal(payedCount+"").add(new BigDecimal(needPayPrice+"")).doubleValue()*10)/10+"";
			request.originalprice = nocutmoney+"";
			request.appkey = PublicData.appkey;
			String encryptionparam = MD5.getMD5(PublicData.appkey+MD5.add0(customerid));
			request.encryptionparam = encryptionparam;
			
			displayProgressBar("正在进行结算处理，请稍候哦...");
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					if (result != null) {
						CustomerSettleResponse res = (CustomerSettleResponse) result;
						if (checkResultState(res.state)) {
							LogUtils.d("结算成功");

							Intent i = new Intent(PayOrderActivity.this, PayOkActivity.class);
							i.putExtra("payPrice", needPayPrice);
							i.putExtra("orderid", orderid);
							i.putExtra("shopname", shopname);
							i.putExtra("deskName", deskName);
							i.putExtra("orderTime", orderTime);
							i.putExtra("payTime", startTime);

							pushActivity(i);
							// After settling, the order id is cleared and the shop's cart emptied
							// before the screen closes.
							orderid = null;
							BusinessModel.getInstance().needPayPrice = needPayPrice;
							//顺便也清空下车
							UHCar car = UHCar.getInstance();
							car.clearOrder(shopid);
							
							finish();
						} else {
							toast("抱歉，结算失败，请返回重试！");
						}
					}
				}
			}, request, new CustomerSettleService());
		}
    }

	@SuppressLint("SimpleDateFormat")
	private void getYlTn(String orderid,String money){
		displayProgressBar("正在准备处理支付，请稍候哦...");
		final YLPayRequest req = new YLPayRequest();
		// The customer id comes from the stored login response, not the intent, and its first body
		// entry must exist.
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.appkey = PublicData.appkey;
		req.shopid = shopid;
		req.orderid = orderid;
		req.paytype = "YL";
		req.payname = "银联";
		req.money = money;
		req.createtime = startTime;
		req.remark = keyid;
		// The money string is part of the signature, so it must be the same string sent in
		// req.money.
		req.encryptionparam = MD5.getMD5(PublicData.appkey+req.shopid+req.customerid+orderid+money);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				//完成处理
				if (result != null) {
					YLPayResponse res = (YLPayResponse) result;
					if (checkResultState(res.state)) {
						YLPayInfo info = res.body.get(0);
						
						yltn = info.tradeno;
						
						// The plugin's result arrives in onActivityResult as the "pay_result"
						// extra.
						UPPayAssistEx.startPayByJAR(PayOrderActivity.this, PayActivity.class, null, null, yltn, mMode);						
					} else {
						toast("支付失败，请重新支付！");
						payBtn.setEnabled(true);
					}
				}
			}

		}, req, new YLPayService());
	}
	
    /**
     * Receives the Alipay result on the UI thread. Only MSG_PAY is handled, and msg.obj must be
     * the result string that Result parses.
     */
    Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String endTime = sdf.format(new Date());
			switch (msg.what) {
			case UhuoAliPay.MSG_PAY:// 支付
				String s_result = result.getResultStatus();

				// Only status "9000" counts as paid. Every other status is reported with paystate
				// "1" and the button is re-enabled.
				if (s_result.equals("9000")) {
					payInfo(customerid, shopid, orderid, out_trade_no, "ZFB", "支付宝", priceOnline+"", "0", priceOnline+"", startTime, endTime, onlineType, priceOnline);
					toast("恭喜，您已成功支付");
				} else {
					// 其它状态值则为支付失败
					payInfo(customerid, shopid, orderid, out_trade_no, "ZFB", "支付宝", priceOnline+"", "1", priceOnline+"", startTime, endTime, onlineType, priceOnline);
					
					payBtn.setEnabled(true);
					toast("很抱歉，支付失败，请重试！");
				}
				break;
			}
		}
    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
		// Without result data nothing is reported. The request code is not checked, so any
		// returning activity with a "pay_result" extra is treated as UnionPay.
		if (data != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String endTime = sdf.format(new Date());
			String str = data.getExtras().getString("pay_result");
			// The three known results are matched ignoring case; any other value reports nothing
			// and leaves the button disabled.
			if (str.equalsIgnoreCase("success")) {
				toast("恭喜，您已成功支付");
				payInfo(customerid, shopid, orderid, yltn, "YL", "银联", priceOnline+"", "0", priceOnline+"", startTime, endTime, onlineType, priceOnline);
			}else if(str.equalsIgnoreCase("fail")){
				toast("很抱歉，支付失败，请重试！");
				payInfo(customerid, shopid, orderid, yltn, "YL", "银联", priceOnline+"", "1", priceOnline+"", startTime, endTime, onlineType, priceOnline);
				payBtn.setEnabled(true);
			}else if(str.equalsIgnoreCase("cancel")){
				toast("您已取消了使用银联支付！");
				payInfo(customerid, shopid, orderid, yltn, "YL", "银联", priceOnline+"", "1", priceOnline+"", startTime, endTime, onlineType, priceOnline);
				payBtn.setEnabled(true);
			}
		}
	}
    
    /**
     * Reports the WeChat outcome from its result code: 0 is success, -2 is a user cancel, and any
     * other code is a failure. Only success leads to finishPay through payInfo.
     */
    public void wxRes(int result, String prepayid){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String endTime = sdf.format(new Date());
    	if(result == 0){
    		toast("恭喜，您已成功支付");
			payInfo(customerid, shopid, orderid, out_trade_no, "WX", "微信", priceOnline+"", "0", priceOnline+"", startTime, endTime, onlineType, priceOnline);
    	}else if(result == -2){
    		toast("您已放弃使用微信支付！");
    		payInfo(customerid, shopid, orderid, out_trade_no, "WX", "微信", priceOnline+"", "1", priceOnline+"", startTime, endTime, onlineType, priceOnline);
    		payBtn.setEnabled(true);
    	}else{
    		toast("很抱歉，支付失败，请重试！");
    		payInfo(customerid, shopid, orderid, out_trade_no, "WX", "微信", priceOnline+"", "1", priceOnline+"", startTime, endTime, onlineType, priceOnline);
    		payBtn.setEnabled(true);
    	}
    }
    
    /**
     * Sends the planned split before any money moves. The JSON list holds at most two entries: the
     * balance share if ticked, then the online remainder with its channel type.
     */
    private void asyncCustomerPreSettle(){
		String password = CenterModel.getInstance().password;
		//支付信息列表
		ArrayList<Payinfo> payInfoList = new ArrayList<Payinfo>();
		
		//1.余额
		if(yuePay){
			Payinfo payinfo = new Payinfo();
			payinfo.setType("YE");
			payinfo.setMoney(needPayYuePrice+"");
			payInfoList.add(payinfo);
		}
		
		//2.第三方
		if(priceOnline > 0 && onlineType != 0){
			Payinfo payinfo = new Payinfo();
			payinfo.setMoney(priceOnline+"");
			if(onlineType == 1){//微信
				payinfo.setType("WX");
			}else if(onlineType == 2){//支付宝
				payinfo.setType("ZFB");
			}else if(onlineType == 3){//银联
				payinfo.setType("YL");
			}
			payInfoList.add(payinfo);
		}
		Gson g = new Gson();
		String s_payinfo = g.toJson(payInfoList);
		
		//3.上传
		CustomerPreSettleReq req = new CustomerPreSettleReq();
		req.type = payType;
		req.appkey = PublicData.appkey;
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.discountamount = paymoney+"";//打折后商品价格
		req.encryptionparam = MD5.getMD5(PublicData.appkey+MD5.add0(customerid));
		req.orderid = orderid;
		req.password = password;
		req.payinfo = s_payinfo;
		req.totalamount = priceCount+"";//原始商品价格
		// For the "pay" type, both totals become the amount due and the original price is 0.
		// Otherwise the intent prices are used, with nocutmoney 0 also sent as "0".
		if ("pay".equals(req.type)) {
			req.originalprice = "0";
			req.discountamount = needPayPrice+"";
			req.totalamount = needPayPrice+"";
		}else {
			if (nocutmoney == 0) {
				req.originalprice = "0";//原价0
			}else {
				req.originalprice = nocutmoney+"";//原价
			}
		}
		
    	async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				CustomerPreSettleRes res = (CustomerPreSettleRes) result;
				if(res != null && checkResultState(res.state)){
					// The first body entry is the key that rePay, onlinePay and the result
					// handlers use as the trade number.
					keyid = res.body.get(0);
					out_trade_no = (keyid);
					// Payment starts only when an order id exists.
					if(orderid != null && !orderid.equals("")){
						rePay(customerid, shopid);
					}
				}else {
					payBtn.setEnabled(true);
					// On failure, the first body entry is shown as the server's message, when
					// there is one.
					if (res != null && res.body.size() > 0) {
						toast(res.body.get(0));
					}
				}
			}
		}, req,new CustomerPreSettleService());
    }
    
}
