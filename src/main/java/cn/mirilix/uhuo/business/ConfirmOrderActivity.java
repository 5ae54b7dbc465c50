/*
 * Shows the cart total for the current shop, submits it as an order, and then opens either the
 * payment screen or the share screen. initData reads the shop, desk and customer from the shared
 * models. With a scanned desk id it fetches the desk name and asks for no prepayment; otherwise it
 * loads the shop's pay ways and, for a "BS" way, derives a prepayment from its percent. The button
 * calls toOrder, which sends the order. On success it stores the order id and cart lines in
 * BusinessModel, clears the QR desk, and runs toPay when needPayPrice is above zero, else
 * finishPay.
 */
package cn.mirilix.uhuo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CustomerOrderYDRequest;
import cn.peltevex.service.request.DeskNoListRequest;
import cn.peltevex.service.request.OrderPayWayRequest;
import cn.peltevex.service.response.CustomerOrderYDResponse;
import cn.peltevex.service.response.DeskNoListResponse;
import cn.peltevex.service.response.OrderPayWayResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.CustomerOrderYDService;
import cn.peltevex.service.service.DeskNoListService;
import cn.peltevex.service.service.OrderPayWayService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConfirmOrderActivity extends YcpActivity {

	private View confirm_order_desk;
	private View confirm_order_time;
	private View confirm_order_peoplenum;
	private View confirm_order_pripay;
	private Button okBt;

	private TextView deskTv;
	private TextView timeTv;
	private TextView priceCountTv;
	private TextView peoplenumTv;
	private TextView pripayTv;
	private TextView timeLb;

	private String deskName;
	private String shopname;
	private String qrDeskid;

	private String orderid;
	private String shopid;
	private String orderTime;
	private String customerid;
	private UHCar car;

	/**
	 * Cart total from countOrderPrice; it is shown on screen, sent as the preferential price and
	 * passed on to the payment screen.
	 */
	private double priceCount = 0;
	private double priceProCount = 0;
	/**
	 * Prepayment amount; it stays 0 for a scanned desk or when the shop has no "BS" pay way, and 0
	 * leads to finishPay instead of toPay.
	 */
	private double needPayPrice = 0;

	/**
	 * Becomes "BS" when the shop's pay ways include a prepayment way.
	 */
	private String payWay = "FD";

	DecimalFormat decimalFormat = new DecimalFormat(".##");

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		setTitle("确认下单");
	};

	protected void initComp() {
		super.initComp();

		confirm_order_desk = findViewById(R.id.confirm_order_desk);
		confirm_order_time = findViewById(R.id.confirm_order_time);
		confirm_order_peoplenum = findViewById(R.id.confirm_order_peoplenum);
		confirm_order_pripay = findViewById(R.id.confirm_order_pripay);
		okBt = (Button) findViewById(R.id.confirm_order_ok_btn);

		peoplenumTv = (TextView) findViewById(R.id.peoplenumTv);
		pripayTv = (TextView) findViewById(R.id.pripayTv);
		timeTv = (TextView) findViewById(R.id.timeTv);
		timeLb = (TextView) findViewById(R.id.timeLb);
		deskTv = (TextView) findViewById(R.id.deskTv);
		priceCountTv = (TextView) findViewById(R.id.priceCountTv);

	};

	protected void initListener() {
		super.initListener();
		okBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled so a second tap cannot send a duplicate order while the request runs;
				// the callback enables it again only on failure.
				okBt.setEnabled(false);
				toOrder();
			}
		});
	};

	protected void initData() {
		super.initData();
		qrDeskid = BusinessModel.getInstance().qrDeskid;
		shopid = BusinessModel.getInstance().shopid;
		shopname = BusinessModel.getInstance().shopname;
		// The login response must hold at least one entry, or get(0) throws here.
		customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		car = UHCar.getInstance();
		priceCount = car.countOrderPrice(shopid);
		priceCountTv.setText(new StringBuilder().append(priceCount).append("元")
				.toString());

		ShopInfoResponse.Body selectBusinessInfo = BusinessModel.getInstance().selectBusinessInfo;
		String qrdeskid = BusinessModel.getInstance().qrDeskid;
		if (qrdeskid != null && !qrdeskid.equals("")) {
			// The request signature is the MD5 of the app key followed by the desk id.
			String entryParam = MD5.getMD5(PublicData.appkey + qrdeskid);
			DeskNoListRequest deskReq = new DeskNoListRequest(
					"desk", qrdeskid, PublicData.appkey,
					entryParam);
			displayProgressBar("正在加载，请稍候哦...");
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					if (result != null) {
						DeskNoListResponse res = (DeskNoListResponse) result;
						if (res.body != null && res.body.size() > 0) {
							deskName = res.body.get(0).deskno;
							deskTv.setText(deskName);
						}
					}

				}
			}, deskReq, new DeskNoListService());
			// Orders placed from a scanned desk take no prepayment.
			needPayPrice = 0;

			confirm_order_desk.setVisibility(View.VISIBLE);
			confirm_order_time.setVisibility(View.VISIBLE);
			timeLb.setText("下单时间：");
			timeTv.setText(getDate());
			peoplenumTv.setText(BusinessModel.getInstance().people);

		} else {
			OrderPayWayRequest req = new OrderPayWayRequest();
			req.shopid = shopid;
			displayProgressBar("正在加载，请稍候哦...");
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					if (result != null) {
						OrderPayWayResponse res = (OrderPayWayResponse) result;
						if (checkResultState(res.state) && res.body != null
								&& res.body.size() >= 1) {
							for (OrderPayWayResponse.Body body : res.body) {
								// only the "BS" pay way requires a prepayment
								if (body.type.equals("BS")) {
									// If percent does not parse, 100 percent is kept, so the
									// prepayment equals the whole cart total.
									double d_propay = 100;
									try {
										d_propay = Double
												.parseDouble(body.percent);
									} catch (Exception e) {
									}
									priceProCount = priceCount * d_propay / 100;
									// Rounds to three decimals, then cuts to one. For example, a
									// total of 123.45 at 30 percent gives 37.035, then 37035, then
									// 370.35, which floors to 370 and becomes 37.0.
									needPayPrice = Math.floor(Math.round(priceProCount * 1000) / 100.0) / 10.0; // 转为一位小数

									payWay = "BS";
									pripayTv.setText(new StringBuilder()
											.append(needPayPrice).append("元").toString());
									confirm_order_pripay
											.setVisibility(View.VISIBLE);
									// Only the first "BS" entry is used.
									break;
								}
							}
						}
					}

				}
			}, req, new OrderPayWayService());

			// Without a desk, the desk row keeps its layout visibility, and only the time and
			// people rows are filled.
			confirm_order_time.setVisibility(View.VISIBLE);
			timeTv.setText(getDate());
			peoplenumTv.setText(BusinessModel.getInstance().people);
		}
	}

	/**
	 * Builds "year-month-day time" from the model's date and time. "/" becomes "-" and "日" is
	 * dropped, and the first two characters are taken as the month to pick the year. In December,
	 * "01-05" gets next year's number.
	 */
	private String getDate() {
		String date = BusinessModel.getInstance().date.replaceAll("/", "-")
				.replaceAll("日", "");
		String time = BusinessModel.getInstance().time;

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// a date of an earlier month (January picked in December) lies in the next year
		if (date.length() > 1 && Integer.parseInt(date.substring(0, 2)) < c.get(Calendar.MONTH) + 1) year++;

		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-").append(date).append(" ").append(time);
		return sb.toString();
	}

	private void toOrder() {
		if (checkLogin()) {
			String date = null;

			// For the "半小时内" choice, the time is the current clock plus 15 minutes as HH:mm. The
			// year here is always the current one, without the rollover that getDate applies.
			if ("半小时内".equals(BusinessModel.getInstance().time)) {
				SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
				long currTime = System.currentTimeMillis();
				currTime = currTime + 15 * 60 * 1000;
				date = BusinessModel.getInstance().date.replaceAll("/", "-")
						.replaceAll("日", "");

				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				StringBuffer sb = new StringBuffer();
				sb.append(year).append("-").append(date).append(" ")
						.append(formate.format(currTime));
				orderTime = sb.toString();
			} else {
				orderTime = getDate();
			}

			CustomerOrderYDRequest req = new CustomerOrderYDRequest();
			req.customerid = customerid;
			req.shopid = shopid;
			req.ordertime = orderTime;
			// Kept in the model so later screens can show the order time.
			BusinessModel.getInstance().share_order_time = req.ordertime;
			// A people value such as "4人" is sent as "4".
			req.personnumber = BusinessModel.getInstance().people.replaceAll(
					"人", "");
			req.remark = BusinessModel.getInstance().remark;
			req.strordercontext = car.getOrderStr(shopid);
			req.deskid = BusinessModel.getInstance().qrDeskid;
			// The signature covers the padded customer id, the shop id and the desk id,
			// concatenated in that order.
			req.encryptionparam = MD5.getMD5(MD5.add0(customerid) + req.shopid
					+ req.deskid);
			req.othermoney = "[]";
			// The preferential price is the same cart total shown on screen; the total price comes
			// from countOrderPriPrice.
			req.preferentialprice = "" + car.countOrderPrice(shopid);
			req.totalprice = "" + car.countOrderPriPrice(shopid);
			// Sent as "0.0" when no prepayment applies.
			req.payprice = needPayPrice + "";

			displayProgressBar("正在处理您的订单，请稍候哦...");
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					if (result != null) {
						CustomerOrderYDResponse res = (CustomerOrderYDResponse) result;
						if (checkResultState(res.state)) {
							if (res.body.size() >= 1) {
								orderid = res.body.get(0);

								BusinessModel.getInstance().share_order_id = orderid;
								// Copied into a new list so that clearing the cart in finishPay
								// does not empty the stored order lines.
								ArrayList<UHCarOrderFood> foods = new ArrayList<UHCarOrderFood>();
								foods.addAll(car.getOrderFoodList(shopid));
								BusinessModel.getInstance().share_order_list = foods;

								// The scanned desk is cleared only after the order succeeds, so a
								// failed attempt can be retried with the same desk.
								BusinessModel.getInstance().clearQr();
								if (needPayPrice > 0) {
									toPay();
								} else {
									finishPay();
								}
								return;
							}
						}
					}
					// no reply, a refusal or no order id: the user can try again
					toast("很抱歉，下单失败，请重试！");
					okBt.setEnabled(true);
				}
			}, req, new CustomerOrderYDService());
		}
	}

	/**
	 * 
	 * @Description: 下单，直接完成
	 */
	private void finishPay() {
		// Order done without payment: clears the order id, records the amount in the model,
		// empties this shop's cart, then opens the share screen with the desk details. finish()
		// keeps the back button from returning to this screen.
		orderid = null;
		BusinessModel.getInstance().needPayPrice = this.needPayPrice;
		car.clearOrder(this.shopid);
		Intent i = new Intent(this, PayOrderShareActivity.class);
		i.putExtra("qrDeskid", this.qrDeskid);
		i.putExtra("deskName", this.deskName);
		pushActivity(i);
		finish();
	}

	/**
	 * 
	 * @Description: 下单，选择支付
	 */
	private void toPay() {
		// Passes everything the payment screen needs, including the order id, both amounts and the
		// desk. The cart is not cleared on this path.
		toast("下单成功，请支付订单！");

		Intent intent = new Intent();
		intent.setClass(ConfirmOrderActivity.this, PayOrderActivity.class);
		intent.putExtra("preActivity", ConfirmOrderActivity.class.getName());
		intent.putExtra("orderid", orderid);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("priceCount", priceCount);
		intent.putExtra("needPayPrice", needPayPrice);
		intent.putExtra("deskName", deskName);
		intent.putExtra("customerid", customerid);
		intent.putExtra("qrDeskid", qrDeskid);
		intent.putExtra("orderTime", orderTime);
		// 注意，这里是传的“订单支付”
		intent.putExtra("payType", "pay");
		pushActivity(intent);
		// Removes the confirm screen so the back button cannot resubmit the order.
		finish();
	}
}
