/*
 * Runs the screen that pays a takeout order, splitting the amount due between the customer's
 * account balance and one online channel (WeChat, Alipay or UnionPay). The amount due and order
 * details come from the launching intent, and the balance is fetched from the server. The
 * listeners keep needPayYuePrice and priceOnline in step as the user toggles the balance and picks
 * a channel. The pay button starts a chain: a pre-settlement request returns keyid, rePay reports
 * the balance leg, onlinePay launches the channel, and the channel's result comes back through
 * mHandler, onActivityResult or wxRes. Each result is reported by payInfo, and a successful final
 * leg ends in finishPay, which settles the order and opens the share screen.
 */
package cn.mirilix.uhuo.takeout;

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
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.pay.ali.Result;
import cn.mirilix.uhuo.business.pay.ali.UhuoAliPay;
import cn.mirilix.uhuo.business.pay.wx.TenPay;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.pay.vo.Payinfo;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CustomerPreSettleWMReq;
import cn.peltevex.service.request.CustomerSettleWMRequest;
import cn.peltevex.service.request.PayInfoWMRequest;
import cn.peltevex.service.request.UserInfoRequest;
import cn.peltevex.service.request.YLPayWMRequest;
import cn.peltevex.service.response.CustomerPreSettleWMRes;
import cn.peltevex.service.response.CustomerSettleWMResponse;
import cn.peltevex.service.response.PayInfo;
import cn.peltevex.service.response.PayInfoWMResponse;
import cn.peltevex.service.response.UserInfoResponse;
import cn.peltevex.service.response.YLPayInfo;
import cn.peltevex.service.response.YLPayWMResponse;
import cn.peltevex.service.service.CustomerPreSettleWMService;
import cn.peltevex.service.service.CustomerSettleWMService;
import cn.peltevex.service.service.PayInfoWMService;
import cn.peltevex.service.service.UserInfoService;
import cn.peltevex.service.service.YLPayWMService;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * initData shows and splits needPayPrice, which initComp reads from the intent, so initComp has to
 * run before initData.
 */
public class TakeoutPayOrderActivity extends YcpActivity {
	private View pay_order_yue;
	private View payWX;
	private View payZFB;
	private View payYL;
	// 余额、微信、支付宝、银联的选中图标
	private ImageView yue_iv, payWXIV, payZFBIV, payYLIV;
	private Button payBtn;
	private int selectType = 1;
	/**
	 * True while the balance toggle is on; asyncCustomerPreSettle and rePay read it to decide
	 * whether a balance leg exists.
	 */
	private boolean yuePay = false;
	/**
	 * 0 means no online channel chosen; the listeners set 1 for WeChat, 2 for Alipay and 3 for
	 * UnionPay, and onlinePay and asyncCustomerPreSettle branch on these values.
	 */
	private int onlineType = 0;
	private String customerid;
	private String orderid;
	private String shopid;
	private String shopname;
	/**
	 * Order total from the intent, sent as totalamount in both settlement requests.
	 */
	private double priceCount = 0.00;
	private double priceProCount = 0.00;
	private String orderTime;
	private TextView yue_tv;
	private TextView realYuePayTv;
	private TextView priceCountTv;
	private TextView onlinePayTv;
	private String preActivityName;
	/**
	 * Amount already paid, taken from the intent; finishPay adds it to needPayPrice to form
	 * discountamount.
	 */
	private double payedCount;
	private double nocutmoney;
	/**
	 * Part of needPayPrice left for the online channel, always recomputed as needPayPrice minus
	 * needPayYuePrice and rounded with df.
	 */
	private double priceOnline = 0.00;
	/**
	 * Part paid from balance: 0 while the toggle is off, otherwise the smaller of the balance and
	 * needPayPrice.
	 */
	private double needPayYuePrice = 0;
	/**
	 * When this intent value is "pay", asyncCustomerPreSettle sends needPayPrice as both
	 * totalamount and discountamount.
	 */
	private String payType = "";
	/**
	 * Set to keyid before each online payment; it is the trade number for WeChat and Alipay and
	 * the batch value in every payInfo request.
	 */
	private String out_trade_no = "";
	/**
	 * Rounds to at most two decimals, for example 12.3456 becomes "12.35". US symbols force a dot
	 * separator, so Double.parseDouble can read the output in any device locale.
	 */
	private DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
	/**
	 * Key returned by the pre-settlement request; it is the trade number for the balance leg and
	 * the remark and batch for UnionPay.
	 */
	private String keyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_takeout);
		this.setTitle("支付订单");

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
		// The amount due is rounded through df once here, so later subtractions work on
		// two-decimal values.
		needPayPrice=getIntent().getDoubleExtra("needPayPrice", 0);
		needPayPrice=Double.parseDouble(df.format(this.needPayPrice));
	}

	@SuppressLint("NewApi")
	@Override
	protected void initListener() {
		// Toggling the balance recomputes both legs. For example, balance 30 and due 45.5 gives 30
		// from balance and 15.5 online; balance 60 gives 45.5 from balance and 0 online.
		pay_order_yue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (yuePay) {
					yuePay = false;
					needPayYuePrice = 0;
					realYuePayTv.setVisibility(View.INVISIBLE);
					yue_iv.setBackgroundResource(R.drawable.pay_order_unselect);
				} else {
					yuePay = true;
					if (d_balances >= needPayPrice) {

						needPayYuePrice = Double.parseDouble(df
								.format(needPayPrice));
					} else {

						needPayYuePrice = Double.parseDouble(df
								.format(d_balances));
					}
					realYuePayTv.setVisibility(View.VISIBLE);
					yue_iv.setBackgroundResource(R.drawable.pay_order_select);
				}
				realYuePayTv.setText("￥" + needPayYuePrice);
				priceOnline = Double.parseDouble(df.format(needPayPrice
						- needPayYuePrice));
				onlinePayTv.setText("￥" + priceOnline);
				// When the balance covers the whole amount, both operands are the same rounded
				// value, so the difference is exactly 0 and the online channels are cleared and
				// disabled.
				if (priceOnline == 0) {
					payWXIV.setBackgroundResource(R.drawable.pay_order_unselect);
					payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
					payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);

					payWX.setEnabled(false);
					payZFB.setEnabled(false);
					payYL.setEnabled(false);
				} else {
					payWX.setEnabled(true);
					payZFB.setEnabled(true);
					payYL.setEnabled(true);
				}
			}
		});

		payWX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineType = 1;
				payWXIV.setBackgroundResource(R.drawable.pay_order_select);
				payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
				payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);
				Toast.makeText(
						TakeoutPayOrderActivity.this,
						"应微信支付要求，请在微信支付成功后，点击右上方的“完成”键后方可完成全部支付过程，特此提醒！",
						Toast.LENGTH_LONG).show();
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

		// A channel is required only when something remains to pay online. The button is disabled
		// here and re-enabled only on the failure paths, which blocks duplicate submissions while
		// requests are in flight.
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (priceOnline > 0) {
					if (onlineType == 0) {
						toast("请先选择在线支付方式！");
						return;
					}
				}
				payBtn.setEnabled(false);
				asyncCustomerPreSettle();
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		preActivityName = intent.getStringExtra("preActivity");
		orderid = intent.getStringExtra("orderid");
		shopid = intent.getStringExtra("shopid");
		shopname = intent.getStringExtra("shopname");
		customerid = intent.getStringExtra("customerid");
		priceCount = intent.getDoubleExtra("priceCount", 0);
		orderTime = intent.getStringExtra("orderTime");
		payedCount = intent.getDoubleExtra("payedCount", 0);
		payType = intent.getStringExtra("payType");
		// 未打折的金额
		nocutmoney=intent.getDoubleExtra("nocutmoney", 0);

		priceCountTv.setText("支付金额  " + needPayPrice+"元");
		priceOnline = needPayPrice;

		onlinePayTv.setText("￥" + priceOnline);
		// Balance stays 0 until the server answers, so a toggle before then puts 0 on the balance
		// leg.
		d_balances = 0;
		UserInfoRequest req = new UserInfoRequest();
		req.customerid = this.customerid;
		this.displayProgressBar("正在加载，请稍候哦...");
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
				} else {
					UserInfoResponse res = (UserInfoResponse) result;

					if (checkResultState(res.state)) {
						// An empty body returns before the label update, so the label keeps the 0
						// written below.
						if (res.body == null || res.body.size() < 1) {
							return;
						}
						UserInfoResponse.Body body = res.body.get(0);
						String s_balances = body.balances;
						try {
							// A balance string that cannot be parsed is swallowed and leaves
							// d_balances at 0.
							d_balances = Double.parseDouble(s_balances);
							if (d_balances > 0) {
								// If the user switched the balance on before this response
								// arrived, the balance leg is recomputed with the real balance.
								if (yuePay) {
									double tempyue = 0;
									if (d_balances >= needPayPrice) {
										tempyue = needPayPrice;
									} else {
										tempyue = d_balances;
									}
									needPayYuePrice = Double.parseDouble(df
											.format(tempyue));
									realYuePayTv.setText("￥" + tempyue);
								}

								priceOnline = Double.parseDouble(df
										.format(needPayPrice - needPayYuePrice));
								onlinePayTv.setText("￥" + priceOnline);
								if (priceOnline == 0) {
									payWXIV.setBackgroundResource(R.drawable.pay_order_unselect);
									payZFBIV.setBackgroundResource(R.drawable.pay_order_unselect);
									payYLIV.setBackgroundResource(R.drawable.pay_order_unselect);

									payWX.setEnabled(false);
									payZFB.setEnabled(false);
									payYL.setEnabled(false);
								} else {
									payWX.setEnabled(true);
									payZFB.setEnabled(true);
									payYL.setEnabled(true);
								}
							} else {
								// A zero or negative balance disables the balance toggle entirely.
								pay_order_yue.setEnabled(false);
							}
						} catch (Exception e) {
						}
					}
					yue_tv.setText("余额  " + d_balances+"元");
				}
			}
		}, req, new UserInfoService());

		// Runs before the async reply, showing 0 until the callback overwrites it.
		yue_tv.setText("余额  " + d_balances+"元");
	}

	/**
	 * Declared after the methods that use them; as fields, their position does not matter.
	 */
	private double d_balances = 0;
	private double needPayPrice = 0;

	// 拼出 "年-月-日 时间" 格式的日期
	private String getDate() {
		String date = BusinessModel.getInstance().date.replaceAll("/", "-")
				.replaceAll("日", "");
		String time = BusinessModel.getInstance().time;
		Calendar c = Calendar.getInstance();
		c.get(Calendar.YEAR);
		StringBuffer sb = new StringBuffer();
		sb.append(c.get(Calendar.YEAR));
		sb.append("-");
		sb.append(date);
		sb.append(" ");
		sb.append(time);
		return sb.toString();
	}

	/**
	 * Begins payment once a keyid exists. With a balance leg, only that leg is reported here, and
	 * payInfo's callback starts the online leg after the server accepts it. Otherwise the online
	 * channel is launched directly.
	 */
	public void rePay(String customerid, String shopid) {
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Kept as epoch milliseconds in string form because payInfo parses it back with
		// Long.parseLong before formatting.
		startTime = new Date().getTime() + "";
		if (yuePay && needPayYuePrice > 0) {
			payInfo(customerid, shopid, orderid, keyid, "YE", "余额",
					needPayYuePrice + "", "0", needPayPrice + "", startTime,
					s.format(new Date()), onlineType, priceOnline);
		} else {
			if (priceOnline > 0 && onlineType > 0) {
				onlinePay();
			}
		}
	}

	private String startTime;
	/**
	 * Receives the Alipay result posted by UhuoAliPay from its worker thread. This Handler is
	 * bound to the thread that creates it, the activity's thread, so the UI calls below run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result resultObjAli = new Result((String) msg.obj);
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String endTime = s.format(new Date());
			switch (msg.what) {
			case UhuoAliPay.MSG_PAY: // 支付宝支付结果
				String s_result = resultObjAli.getResultStatus();
				// Only status "9000" is treated as success and reported with paystate "0", which
				// leads to finishPay; any other status is reported with paystate "1" and the
				// button is re-enabled.
				if (s_result.equals("9000")) {
					payInfo(customerid, shopid, orderid, out_trade_no, "ZFB",
							"支付宝", priceOnline + "", "0", priceOnline + "",
							startTime, endTime, onlineType, priceOnline);
					toast("恭喜，您已成功支付");
				} else {
					payInfo(customerid, shopid, orderid, out_trade_no, "ZFB",
							"支付宝", priceOnline + "", "1", priceOnline + "",
							startTime, endTime, onlineType, priceOnline);
					payBtn.setEnabled(true);
					toast("很抱歉，支付失败，请重试！");
				}
				break;
			default:
				break;
			}
		}
	};
	IWXAPI api;

	/**
	 * Reports one payment leg to the server, signed with the MD5 of appkey, shopid, customerid,
	 * orderid and tradeno. For a balance leg, the reply's paystate decides the next step: "2"
	 * means insufficient balance, "0" continues to the online leg or to finishPay, and anything
	 * else is a failure. For an online leg, finishPay runs only when this call itself sent
	 * paystate "0".
	 */
	public void payInfo(String customerid, String shopid, String orderid,
			String tradeno, String paytype, String payname, String money,
			String paystate, String totalfee, String startTime, String endTime,
			final int onlineType, final double priceOnline) {
		final String paytype1 = paytype;
		final String paystate1 = paystate;
		PayInfoWMRequest reqPay = new PayInfoWMRequest();
		reqPay.setCustomerid(customerid);
		reqPay.setShopid(shopid);
		reqPay.setOrderid(orderid);
		reqPay.setTradeno(tradeno);
		reqPay.setPaytype(paytype);
		reqPay.setPayname(payname);
		reqPay.setMoney(money);
		reqPay.setPaystate(paystate);
		reqPay.setTotalfee(totalfee);
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Requires startTime to be a millisecond string set by rePay.
		reqPay.setCreatetime(s.format(Long.parseLong(startTime)));
		reqPay.setEndtime(endTime);
		// Batch always comes from the out_trade_no field, not from the tradeno argument.
		reqPay.setBatch(out_trade_no);
		reqPay.setRemark("");
		reqPay.setAppkey(PublicData.appkey);
		String encryptionparam = MD5.getMD5(PublicData.appkey + shopid + customerid
				+ orderid + tradeno);
		reqPay.setEncryptionparam(encryptionparam);
		this.displayProgressBar("正在处理您的订单，请稍候哦...");
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("网络异常，请稍后重试");
					payBtn.setEnabled(true);
				} else {
					PayInfoWMResponse res = (PayInfoWMResponse) result;

					if (checkResultState(res.getState())) {
						if (res.getBody().size() >= 1) {
							PayInfo info = res
									.getBody().get(0);
							if (paytype1.equals("YE")) {
								if (info.getPaystate().equals("2"))
								// 余额不足
								{
									toast("您的余额不足");
									payBtn.setEnabled(true);
								} else if (info.getPaystate().equals("0")) {
									if (priceOnline > 0 && onlineType > 0) {
										onlinePay();
									} else {
										finishPay();
									}
								} else {
									toast("您的余额支付失败，请重试！");
									payBtn.setEnabled(true);
								}
							} else {
								if (paystate1.equals("0")) {
									finishPay();
								}
							}
						}
					} else {
						payBtn.setEnabled(true);
					}
				}
			}
		}, reqPay, new PayInfoWMService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Launches the chosen channel for priceOnline using keyid as the trade number. WeChat takes
	 * the amount in cents, for example 15.5 becomes 1550, and a false return from TenPay.pay
	 * re-enables the button. Alipay runs on its own thread and reports through mHandler, and
	 * UnionPay first fetches a trade number in getYlTn.
	 */
	private void onlinePay() {
		out_trade_no = this.keyid;
		if (onlineType == 1) {
			TenPay tenPay = new TenPay(this);
			int money = (int) Math.round(priceOnline * 100);
			boolean flag = tenPay.pay(this.shopname + "订单", out_trade_no, money);
			if (flag == false) {
				payBtn.setEnabled(true);
			}
		} else if (onlineType == 2) {
			// 开启线程调用支付宝，防止阻塞主线程
			new Thread() {
				@Override
				public void run() {
					UhuoAliPay alipay = new UhuoAliPay(
							TakeoutPayOrderActivity.this, mHandler);
					alipay.pay(out_trade_no, "禾苗点餐订单", shopname + "点单", priceOnline
							+ "");
				}
			}.start();

		} else if (onlineType == 3) {
			this.getYlTn(orderid, priceOnline + "");
		}
	}

	/**
	 * Settles the order on the server. discountamount is payedCount plus needPayPrice floored to
	 * one decimal, for example 10 + 25.37 = 35.37, then floor(353.7) = 353, giving 35.3. On
	 * success it clears the shop's cart, stores needPayPrice for the next screen and replaces this
	 * screen with the share screen.
	 */
	private void finishPay() {
		CustomerSettleWMRequest request = new CustomerSettleWMRequest();
		request.customerid = this.customerid;
		request.orderid = this.orderid;
		request.password = CenterModel.getInstance().password;
		request.totalamount = this.priceCount + "";
		request.discountamount = (Math
				.floor((this.payedCount + this.needPayPrice) * 10) / 10) + ""; // 向下取整到角
		request.appkey = PublicData.appkey;

		request.encryptionparam = MD5.getMD5(PublicData.appkey
				+ MD5.add0(this.customerid));
		this.displayProgressBar("正在进行结算处理，请稍候哦...");
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("抱歉，结算失败，请返回重试！");
				} else {
					CustomerSettleWMResponse res = (CustomerSettleWMResponse) result;
					if (checkResultState(res.state)) {
						// With orderid null, a later pre-settlement reply skips rePay, so the
						// settled order cannot be paid again from this screen.
						TakeoutPayOrderActivity.this.orderid = null;
						BusinessModel.getInstance().needPayPrice = needPayPrice;
						UHCar.getInstance().clearOrder(
								TakeoutPayOrderActivity.this.shopid);
						pushActivity(PayTakeoutOrderShareActivity.class);
						finish();
					} else {
						toast("抱歉，结算失败，请返回重试！");
					}
				}
			}
		}, request, new CustomerSettleWMService());
	}

	@SuppressLint("SimpleDateFormat")
	private void getYlTn(String orderid, String money) {
		this.displayProgressBar("正在准备处理支付，请稍候哦...");
		YLPayWMRequest req = new YLPayWMRequest();
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.appkey = PublicData.appkey;
		req.shopid = this.shopid;
		req.orderid = orderid;
		req.paytype = "YL";
		req.payname = "银联";
		req.money = money;
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		req.createtime = s.format(System.currentTimeMillis());
		req.remark = this.keyid;
		req.batch = this.keyid;
		req.encryptionparam = MD5.getMD5(PublicData.appkey + req.shopid
				+ req.customerid + orderid + money);
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("网络异常，请稍后重试");
					payBtn.setEnabled(true);
				} else {
					YLPayWMResponse res = (YLPayWMResponse) result;
					if (checkResultState(res.state)) {
						YLPayInfo info = res.body.get(0);
						TakeoutPayOrderActivity.this.yltn = info.tradeno;
						UPPayAssistEx.startPayByJAR(TakeoutPayOrderActivity.this,
								PayActivity.class, null, null, yltn, mMode);
					} else {
						toast("支付失败，请重新支付！");
						payBtn.setEnabled(true);
					}
				}
			}
		}, req, new YLPayWMService());
	}

	// 银联支付的环境模式参数
	private final String mMode = "00";
	private String yltn;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String endTime = s.format(new Date());
		String str = data.getExtras().getString("pay_result");

		if (str.equalsIgnoreCase("success")) {
			toast("恭喜，您已成功支付");
			payInfo(customerid, shopid, orderid, yltn, "YL", "银联",
					priceOnline + "", "0", priceOnline + "", startTime,
					endTime, onlineType, priceOnline);
		} else if (str.equalsIgnoreCase("fail")) {
			// 支付失败！
			toast("很抱歉，支付失败，请重试！");
			payInfo(customerid, shopid, orderid, yltn, "YL", "银联",
					priceOnline + "", "1", priceOnline + "", startTime,
					endTime, onlineType, priceOnline);
			payBtn.setEnabled(true);
		} else if (str.equalsIgnoreCase("cancel")) {
			// 用户取消了支付
			toast("您已取消了使用银联支付！");
			payInfo(customerid, shopid, orderid, yltn, "YL", "银联",
					priceOnline + "", "1", priceOnline + "", startTime,
					endTime, onlineType, priceOnline);
			payBtn.setEnabled(true);
		}
	}

	/**
	 * Takes a WeChat result code. 0 is reported as paid (paystate "0"), which leads to finishPay;
	 * -2 is shown as the user giving up, and every other code as a failure. Both of those are
	 * reported with "1" and re-enable the button.
	 */
	public void wxRes(int result, String prepayid) {
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String endTime = s.format(new Date());
		/* 支付完成后的处理逻辑 */
		if (result == 0) {
			toast("恭喜，您已成功支付");
			payInfo(customerid, shopid, orderid, out_trade_no, "WX", "微信",
					priceOnline + "", "0", priceOnline + "", startTime,
					endTime, onlineType, priceOnline);
		} else if (result == -2) {
			toast("您已放弃使用微信支付！");
			payInfo(customerid, shopid, orderid, out_trade_no, "WX", "微信",
					priceOnline + "", "1", priceOnline + "", startTime,
					endTime, onlineType, priceOnline);
			payBtn.setEnabled(true);
		} else {
			toast("很抱歉，支付失败，请重试！");
			payInfo(customerid, shopid, orderid, out_trade_no, "WX", "微信",
					priceOnline + "", "1", priceOnline + "", startTime,
					endTime, onlineType, priceOnline);
			payBtn.setEnabled(true);
		}
	}
	/**
	 * Sends the planned split to the server before any money moves. The payinfo JSON lists one
	 * entry per leg, for example a balance of 30 plus WeChat 15.5 gives entries YE "30.0" and WX
	 * "15.5". The amounts are built with double-to-string concatenation, so whole values carry
	 * ".0".
	 */
	private void asyncCustomerPreSettle() {
		BasicAsyncTask.asyncWithProgress = true;
		String password = CenterModel.getInstance().password;
		ArrayList<Payinfo> payInfoList = new ArrayList<Payinfo>();
		if (yuePay) {
			Payinfo payinfo = new Payinfo();
			payinfo.setType("YE");
			payinfo.setMoney(needPayYuePrice + "");
			payInfoList.add(payinfo);
		}
		if (priceOnline > 0 && onlineType != 0) {
			Payinfo payinfo = new Payinfo();
			payinfo.setMoney(priceOnline + "");
			if (onlineType == 1) {
				payinfo.setType("WX");
			} else if (onlineType == 2) {
				payinfo.setType("ZFB");
			} else if (onlineType == 3) {
				payinfo.setType("YL");
			}
			payInfoList.add(payinfo);
		}

		Gson g = new Gson();
		String s_payinfo = g.toJson(payInfoList);
		CustomerPreSettleWMReq req = new CustomerPreSettleWMReq();

		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.orderid = this.orderid;
		req.password = password;
		req.totalamount = this.priceCount + "";
		req.payinfo = s_payinfo;
		req.type = this.payType;
		req.appkey  = PublicData.appkey;
		req.discountamount=this.needPayPrice+"";
		req.encryptionparam = MD5.getMD5(PublicData.appkey
				+ MD5.add0(this.customerid));
		if ("pay".equals(req.type)) {
			req.discountamount = needPayPrice + "";
			req.totalamount = needPayPrice + "";
		}
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				CustomerPreSettleWMRes res = (CustomerPreSettleWMRes) result;
				// On failure the first body string, when present, is shown as the server's
				// message.
				if (res == null || !checkResultState(res.state)) {
					payBtn.setEnabled(true);
					if (res != null) {
						if (res.body.size() > 0) {
							toast(res.body.get(0));
						}
					}
				} else {
					// The returned key identifies this payment for every later leg, and payment
					// proceeds only while an orderid is still set.
					keyid = res.body.get(0);
					out_trade_no = keyid;
					if (orderid == null || orderid.equals("")) {
					} else {
						rePay(customerid, shopid);
					}
				}
			}
		}, req, new CustomerPreSettleWMService());
	}
}
