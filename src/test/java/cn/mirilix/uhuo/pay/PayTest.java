/*
 * Robolectric tests for online order payment, table bill settlement, and two screens that are
 * opened only by an intent. Customers and orders are made through the server store and the app's
 * own order request. Payment screens are then opened with the extras their callers use. Each flow
 * is checked on screen and then against the server's store: balances, order paid and state fields,
 * and the payment legs recorded per order. WeChat, Alipay and UnionPay answers are set up on their
 * SDK classes before the pay tap. Asynchronous replies are awaited by polling the screen, toasts
 * or started activities.
 */
package cn.mirilix.uhuo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.ConfirmOrderActivity;
import cn.mirilix.uhuo.business.PayOrderShareActivity;
import cn.mirilix.uhuo.business.PayedOrderActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.center.ConfirmConsumeActivity;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.mirilix.uhuo.wxapi.WXPayEntryActivity;
import cn.peltevex.service.request.CustomerOrderYDRequest;
import cn.peltevex.service.response.CustomerOrderYDResponse;
import cn.peltevex.service.response.PayOrderListRes;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.CustomerOrderYDService;
import stubserver.Store;
import stubserver.StubServer;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

/** Paying an order online (J28), settling a table bill (J29), and the two screens nothing starts (J45, J46). */
public class PayTest extends AppTest {

	// ---- setup through the app's own screens and requests

	private static Store.Customer customer(String id, double balance) {
		// The mobile number is built from the id, so each test gets its own login. For example, id
		// "501" gives "13800001501".
		Store.Customer c = customer(id, "1380000" + (1000 + Integer.parseInt(id)), "secret1");
		c.name = "顾客" + id;
		c.balance = balance;
		return c;
	}

	/** Places a booking of one dish the way ConfirmOrderActivity does (cart, CustomerOrderYD); the new order id. */
	private static String order(Store.Customer c, String shopid, String deskid, String typeid, String foodid,
			String priceid, double price) throws Exception {
		// The shared cart gets one dish at count 1, with the same value as both its price and its
		// preferential price. The preferential and total fields below are then computed by the
		// cart, as the confirm screen computes them.
		UHCar car = UHCar.getInstance();
		UHCarOrderFood f = new UHCarOrderFood();
		f.setFoodid(foodid);
		f.setMenuTypeId(typeid);
		f.setPriceid(priceid);
		f.setPrice(price);
		f.setPriprice(price);
		f.setOrdernumber(1);
		car.addOrder(shopid, f);
		CustomerOrderYDRequest req = new CustomerOrderYDRequest();
		req.customerid = c.id;
		req.shopid = shopid;
		req.ordertime = "2024-05-01 18:30";
		req.personnumber = "2";
		req.strordercontext = car.getOrderStr(shopid);
		req.deskid = deskid;
		// The check value hashes the processed customer id followed by the shop and desk ids, in
		// the form the order service accepts.
		req.encryptionparam = MD5.getMD5(MD5.add0(c.id) + shopid + deskid);
		req.othermoney = "[]";
		req.preferentialprice = "" + car.countOrderPrice(shopid);
		req.totalprice = "" + car.countOrderPriPrice(shopid);
		// A one-element array lets the anonymous callback hand back the id. waitFor polls until
		// the reply has arrived.
		final String[] id = new String[1];
		new BasicAsyncTask(req, new CustomerOrderYDService(), CacheType.DEFAULT_NET, new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// The new order id is the first element of the reply body.
				id[0] = ((CustomerOrderYDResponse) result).body.get(0);
			}
		}).execute();
		waitFor(() -> id[0] != null);
		// Clearing the cart keeps a later order() call in the same test from also counting this
		// dish in its prices.
		car.clearOrder(shopid);
		return id[0];
	}

	/** The payment screen as ConfirmOrderActivity opens it for a booking's deposit. */
	private static PayOrderActivity payDeposit(Store.Customer c, String orderid) throws Exception {
		// The extras are read from the stored order, so the screen shows the amounts the server
		// holds. payprice is the part due now.
		Store.Order o = StubServer.store().order(orderid);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class);
		i.putExtra("preActivity", ConfirmOrderActivity.class.getName());
		i.putExtra("orderid", orderid);
		i.putExtra("shopid", o.shopid);
		i.putExtra("shopname", StubServer.store().shop(o.shopid).shopname);
		i.putExtra("priceCount", o.preferentialprice);
		i.putExtra("needPayPrice", o.payprice);
		i.putExtra("customerid", c.id);
		i.putExtra("orderTime", o.ordertime);
		i.putExtra("payType", "pay");
		final PayOrderActivity pay = start(PayOrderActivity.class, i);
		// This waits until the balance request has answered. The label uses the double's own
		// formatting, so a balance of 10 reads "10.0".
		waitFor(() -> text(pay, R.id.yue_tv).equals("余额  " + c.balance + "元"));
		return pay;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) throws Exception {
		// Toasts come after asynchronous replies, so the latest one is polled instead of read
		// once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The payment legs the server recorded for an order, as "type:money:state". */
	/** Taps 去支付 on the settle screen, pays it all from the balance shown, and follows to the paid screen. */
	private static PayOkActivity payByBalance(PaySettleActivity settle, String balance) throws Exception {
		// Opening payment finishes the settle screen. Balance is then chosen and paid in full.
		click(settle, R.id.toPayTv);
		final PayOrderActivity pay = follow(settle, PayOrderActivity.class);
		assertTrue(settle.isFinishing());
		waitFor(() -> text(pay, R.id.yue_tv).equals("余额  " + balance + "元"));
		click(pay, R.id.pay_order_yue);
		click(pay, R.id.pay_order_pay_btn);
		// Payment ends asynchronously. peek leaves the started intent queued, so follow can still
		// take it.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		return follow(pay, PayOkActivity.class);
	}

	private static String legs(String orderid) {
		StringBuilder sb = new StringBuilder();
		for (Store.Payment p : StubServer.store().payments(orderid)) {
			// Legs are joined with spaces in the order the store lists them, for example
			// "YE:10.0:0 WX:16.4:0". An order without payments gives "".
			sb.append(sb.length() > 0 ? " " : "").append(p.paytype + ":" + p.money + ":" + p.paystate);
		}
		return sb.toString();
	}

	// ---- J28

	@Test
	public void j28PayABookingDepositWithBalanceAndWeChat() throws Exception {
		Store.Customer c = customer("501", 10);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		// 江海人家 asks 30% of 88.0 in advance
		String orderid = order(c, "1", "", "11", "101", "1001", 88.0);
		PayOrderActivity pay = payDeposit(c, orderid);
		// With no balance chosen yet, the whole 26.4 deposit is due online.
		assertEquals("支付金额  26.4元", text(pay, R.id.priceCountTv));
		assertEquals("￥26.4", text(pay, R.id.onlinePayTv));

		click(pay, R.id.pay_order_yue);
		// The balance of 10.0 is applied first, so 26.4 - 10.0 = 16.4 is left for the online way.
		assertEquals("￥10.0", text(pay, R.id.realYuePayTv));
		assertEquals("￥16.4", text(pay, R.id.onlinePayTv));
		click(pay, R.id.pay_online_wx);
		// WeChat is set to answer 0 before paying. This test's later asserts show that answer
		// counts as paid.
		WXAPIFactory.payAnswer(0);
		// WeChat answers through the app's entry screen, which hands the answer to the paying screen
		WXPayEntryActivity entry = payByWeChat(pay);
		assertEquals(1, WXAPIFactory.SENT.size());
		assertTrue(entry.isFinishing());
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		PayOrderShareActivity share = follow(pay, PayOrderShareActivity.class);
		assertTrue(texts(share).contains("26.4"));
		assertTrue(pay.isFinishing());

		assertEquals(0.0, StubServer.store().balance(c.id), 0.001);
		// The balance leg is recorded before the WeChat leg. A paid leg ends in state 0, while
		// cancelled or failed legs elsewhere end in 1.
		assertEquals("YE:10.0:0 WX:16.4:0", legs(orderid));
		Store.Order o = StubServer.store().order(orderid);
		assertEquals(26.4, o.paid, 0.001);
		// The order's paystate "1" marks the deposit as paid, while state "0" keeps the order
		// open.
		assertEquals("1", o.paystate);
		assertEquals("0", o.state);
	}

	@Test
	public void j28AlipayAnswersUnpaidUntilATestSetsPaid() throws Exception {
		Store.Customer c = customer("502", 0);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		String orderid = order(c, "1", "", "11", "103", "1003", 18.0);
		PayOrderActivity pay = payDeposit(c, orderid);
		// no balance: the balance row is off, and an online way is needed
		waitFor(() -> !pay.findViewById(R.id.pay_order_yue).isEnabled());
		click(pay, R.id.pay_order_pay_btn);
		assertEquals("请先选择在线支付方式！", ShadowToast.getTextOfLatestToast());

		click(pay, R.id.pay_online_zfb);
		click(pay, R.id.pay_order_pay_btn);
		// Alipay answers unpaid until setPaid(true). The deposit is 18.0 × 0.3 = 5.4, sent as
		// total_fee. The failed leg is kept with state 1, the pay button is enabled again, and
		// nothing is started.
		waitForToast("很抱歉，支付失败，请重试！");
		settle();
		assertTrue(PayTask.ORDERS.get(0).contains("total_fee=\"5.4\""));
		assertEquals("ZFB:5.4:1", legs(orderid));
		assertTrue(pay.findViewById(R.id.pay_order_pay_btn).isEnabled());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// The retry adds a paid leg after the failed one; the failed leg stays recorded.
		PayTask.setPaid(true);
		click(pay, R.id.pay_order_pay_btn);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		follow(pay, PayOrderShareActivity.class);
		assertEquals("ZFB:5.4:1 ZFB:5.4:0", legs(orderid));
		assertEquals("1", StubServer.store().order(orderid).paystate);
	}

	@Test
	public void j28UnionPayGetsATransactionNumberAndAnswersUnpaidUntilPaid() throws Exception {
		Store.Customer c = customer("503", 0);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		String orderid = order(c, "1", "", "12", "105", "1005", 38.0);
		PayOrderActivity pay = payDeposit(c, orderid);
		click(pay, R.id.pay_online_yl);

		// The loop runs twice on the same screen: first a cancelled UnionPay answer, then a paid
		// one.
		for (boolean paid : new boolean[] { false, true }) {
			PayActivity.setPaid(paid);
			click(pay, R.id.pay_order_pay_btn);
			waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
			Intent up = shadowOf(pay).getNextStartedActivityForResult().intent;
			// startActivityForResult is also recorded among plainly started activities. Taking it
			// off here keeps the later peek from mistaking the UnionPay intent for the next
			// screen.
			shadowOf(pay).getNextStartedActivity();
			assertEquals(PayActivity.class.getName(), up.getComponent().getClassName());
			String tn = up.getStringExtra("tn");
			assertFalse(tn.isEmpty());
			// the UnionPay screen answers, and the host hands its result back
			PayActivity unionPay = start(PayActivity.class, up);
			// The UnionPay screen is run with the host's intent, and its result code and data are
			// handed back as the system would deliver them.
			shadowOf(pay).receiveResult(up, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
			if (!paid) {
				waitForToast("您已取消了使用银联支付！");
				settle();
				// The deposit is 38.0 × 0.3 = 11.4. The cancelled try is kept as a failed leg.
				assertEquals("YL:11.4:1", legs(orderid));
				assertTrue(pay.findViewById(R.id.pay_order_pay_btn).isEnabled());
			}
		}
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		follow(pay, PayOrderShareActivity.class);
		assertEquals("YL:11.4:1 YL:11.4:0", legs(orderid));
		List<Store.Payment> l = StubServer.store().payments(orderid);
		// Each try asks the server for a new transaction number, so the two legs differ.
		assertFalse(l.get(0).tradeno.equals(l.get(1).tradeno));
		assertEquals(11.4, StubServer.store().order(orderid).paid, 0.001);
	}

	@Test
	public void j28BalanceAloneCancelledWeChatAndABalanceThatShrank() throws Exception {
		Store.Customer c = customer("504", 100);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		String orderid = order(c, "1", "", "11", "101", "1001", 88.0);
		PayOrderActivity pay = payDeposit(c, orderid);

		// WeChat cancelled: the leg is recorded as failed, nothing moves
		click(pay, R.id.pay_online_wx);
		payByWeChat(pay);
		waitForToast("您已放弃使用微信支付！");
		settle();
		assertEquals("WX:26.4:1", legs(orderid));
		assertEquals(0.0, StubServer.store().order(orderid).paid, 0.001);

		// the balance covers it all: the online ways switch off
		click(pay, R.id.pay_order_yue);
		assertEquals("￥26.4", text(pay, R.id.realYuePayTv));
		// A balance of 100 covers the 26.4 deposit, so nothing is left online and the WeChat
		// choice is disabled.
		assertEquals("￥0.0", text(pay, R.id.onlinePayTv));
		assertFalse(pay.findViewById(R.id.pay_online_wx).isEnabled());

		// the server refuses a balance that is no longer there
		StubServer.store().setBalance(c.id, 5);
		click(pay, R.id.pay_order_pay_btn);
		waitForToast("余额不足");
		assertTrue(pay.findViewById(R.id.pay_order_pay_btn).isEnabled());

		StubServer.store().setBalance(c.id, 100);
		click(pay, R.id.pay_order_pay_btn);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		follow(pay, PayOrderShareActivity.class);
		// The cancelled WeChat leg stays first. The balance alone then pays the whole deposit.
		assertEquals("WX:26.4:1 YE:26.4:0", legs(orderid));
		assertEquals(73.6, StubServer.store().balance(c.id), 0.001);
		assertEquals("1", StubServer.store().order(orderid).paystate);
	}

	@Test
	public void j28BalanceAndWeChatCancelledThenPaidChargesTheBalanceOnce() throws Exception {
		Store.Customer c = customer("507", 10);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		String orderid = order(c, "1", "", "11", "101", "1001", 88.0);
		PayOrderActivity pay = payDeposit(c, orderid);
		click(pay, R.id.pay_order_yue);
		click(pay, R.id.pay_online_wx);
		payByWeChat(pay);
		waitForToast("您已放弃使用微信支付！");
		settle();
		// the trade is void: its balance part is back
		assertEquals(10.0, StubServer.store().balance(c.id), 0.001);
		assertEquals(0.0, StubServer.store().order(orderid).paid, 0.001);

		WXAPIFactory.payAnswer(0);
		payByWeChat(pay);
		assertEquals(2, WXAPIFactory.SENT.size());
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		follow(pay, PayOrderShareActivity.class);
		// The cancelled attempt left both of its legs failed, and the retry recorded a new paid
		// pair. The balance ends at 0.0, not -10.0, so only the paid attempt was charged.
		assertEquals("YE:10.0:1 WX:16.4:1 YE:10.0:0 WX:16.4:0", legs(orderid));
		assertEquals(0.0, StubServer.store().balance(c.id), 0.001);
		assertEquals(26.4, StubServer.store().order(orderid).paid, 0.001);
		assertEquals("1", StubServer.store().order(orderid).paystate);
	}

	// ---- J29

	@Test
	public void j29SettleATableBillFromHome() throws Exception {
		Store.Customer c = customer("505", 200);
		// 濠河西餐厅 (8.5折), table 1号桌
		String orderid = order(c, "2", "201", "21", "201", "2001", 158.0);

		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.home_sort_more);
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		logIn(follow(home, LoginActivity.class), c.mobile, c.password);
		click(home, R.id.home_sort_more);
		final ChoosePayActivity choose = follow(home, ChoosePayActivity.class);
		// The done button exists only once the open orders have loaded; with none, it is never
		// added. Both conditions are polled together.
		waitFor(() -> text(choose, R.id.yueTv).equals("余额：￥200.0元") && choose.findViewById(R.id.choose_done) != null);
		assertEquals("用户：顾客505", text(choose, R.id.usernameTv));
		String card = texts(choose);
		// The order card must show the shop, the id, the table, the total, the discount, the
		// prepaid amount and the order time.
		for (String s : new String[] { "濠河西餐厅", orderid, "1号桌", "￥158.0元", "8.5折", "￥0.0元", "2024-05-01 18:30" }) {
			assertTrue(s + " in " + card, card.contains(s));
		}

		click(choose, R.id.choose_done);
		PayInfoActivity info = follow(choose, PayInfoActivity.class);
		assertEquals("158.0", text(info, R.id.summoney2));
		// The discounted sum is 158.0 × 0.85 = 134.3.
		assertEquals("134.3", text(info, R.id.show2summoney));
		assertEquals("(优获折扣：8.5折)", text(info, R.id.show2partcut));

		click(info, R.id.show2pay);
		PaySettleActivity settle = follow(info, PaySettleActivity.class);
		assertEquals(orderid, text(settle, R.id.orderidTv));
		assertEquals("1号桌", text(settle, R.id.choose_desk));
		assertEquals("2024-05-01 18:30", text(settle, R.id.choose_time));
		assertEquals("￥158.0元", text(settle, R.id.choose_total));
		assertEquals("￥134.3元", text(settle, R.id.choose_discountpay));
		// With nothing prepaid, the amount to pay equals the discounted sum.
		assertEquals("￥134.3元", text(settle, R.id.choose_pay));

		PayOkActivity ok = payByBalance(settle, "200.0");
		assertEquals("结算成功", ok.navigationBar.title.getText().toString());
		assertEquals("濠河西餐厅", text(ok, R.id.ok_name));
		assertEquals(orderid, text(ok, R.id.ok_id));
		assertEquals("1号桌", text(ok, R.id.ok_desk));
		assertEquals("￥134.3元", text(ok, R.id.ok_sum));
		// The pay time must read as digits in the form yyyy-MM-dd HH:mm:ss.
		assertTrue(text(ok, R.id.ok_paytime), text(ok, R.id.ok_paytime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		Store.Order o = StubServer.store().order(orderid);
		assertEquals("1", o.state);
		assertEquals(158.0, o.settleTotal, 0.001);
		assertEquals(134.3, o.settlePaid, 0.001);
		// Settling sets the order state to "1", keeps the undiscounted total and the paid sum, and
		// charges the balance 200 - 134.3 = 65.7.
		assertEquals(65.7, StubServer.store().balance(c.id), 0.001);
		assertEquals("YE:134.3:0", legs(orderid));

		click(ok, R.id.share);
		PopupWindow pw = popup();
		assertTrue(pw.isShowing());
		ok.navigationBar.rightBtn.performClick();
		// The right button of the paid screen starts home.
		assertEquals(HomeActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j29AnEditedTotalPaysItsDiscountedAmount() throws Exception {
		Store.Customer c = customer("508", 200);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		// 濠河西餐厅 (8.5折)
		String orderid = order(c, "2", "201", "21", "201", "2001", 158.0);
		final ChoosePayActivity choose = start(ChoosePayActivity.class);
		waitFor(() -> choose.findViewById(R.id.choose_done) != null);
		click(choose, R.id.choose_done);
		PayInfoActivity info = follow(choose, PayInfoActivity.class);
		// The field is emptied first, so 174.0 replaces the prefilled total. Then 174.0 × 0.85 =
		// 147.9.
		type(info, R.id.summoney2, "");
		type(info, R.id.summoney2, "174.0");
		assertEquals("147.9", text(info, R.id.show2summoney));

		click(info, R.id.show2pay);
		PaySettleActivity settle = follow(info, PaySettleActivity.class);
		assertEquals("￥174.0元", text(settle, R.id.choose_total));
		assertEquals("￥147.9元", text(settle, R.id.choose_pay));
		payByBalance(settle, "200.0");
		Store.Order o = StubServer.store().order(orderid);
		assertEquals(174.0, o.settleTotal, 0.001);
		assertEquals(147.9, o.settlePaid, 0.001);
		assertEquals("YE:147.9:0", legs(orderid));
	}

	@Test
	public void j29NoOrdersAnEmptyTotalAndABillThePrepaymentCovers() throws Exception {
		Store.Customer c = customer("506", 0);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		final ChoosePayActivity none = start(ChoosePayActivity.class);
		waitForToast("未找到需要支付的订单！");
		// Without open orders, a toast is shown and no done button is built.
		assertNull(none.findViewById(R.id.choose_done));

		// 江海人家 (no discount); the table already paid 88.0
		String orderid = order(c, "1", "101", "11", "101", "1001", 88.0);
		// Setting paid on the stored order makes the table's bill already prepaid by 88.0 when the
		// list loads.
		StubServer.store().order(orderid).paid = 88.0;
		final ChoosePayActivity choose = start(ChoosePayActivity.class);
		waitFor(() -> choose.findViewById(R.id.choose_done) != null);
		assertTrue(texts(choose).contains("无优惠"));
		click(choose, R.id.choose_done);
		PayInfoActivity info = follow(choose, PayInfoActivity.class);
		EditText total = (EditText) info.findViewById(R.id.summoney2);
		total.setText("");
		click(info, R.id.show2pay);
		// An empty total is refused with a toast, and no screen is started.
		assertEquals("请确认消费总额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
		total.setText("88.0");
		click(info, R.id.show2pay);

		PaySettleActivity settle = follow(info, PaySettleActivity.class);
		assertEquals("￥88.0元", text(settle, R.id.choose_payed));
		// 88.0 total minus 88.0 prepaid leaves 0.0. Tapping pay therefore asks for confirmation
		// instead of opening payment.
		assertEquals("￥0.0元", text(settle, R.id.choose_pay));
		// nothing left to pay: confirm to settle, after the order was closed elsewhere
		click(settle, R.id.toPayTv);
		View pop = popup().getContentView();
		assertEquals("当前订单无需支付, 是否确认完成结算?", text(pop, R.id.paytip));
		// State "1" is set just before confirming, so the server answers that the order is already
		// settled. It is reset to "0" so the second confirm succeeds.
		StubServer.store().order(orderid).state = "1";
		pop.findViewById(R.id.yes).performClick();
		waitForToast("订单已结算");
		StubServer.store().order(orderid).state = "0";

		click(settle, R.id.toPayTv);
		popup().getContentView().findViewById(R.id.yes).performClick();
		waitFor(() -> shadowOf(settle).peekNextStartedActivity() != null);
		PayOkActivity ok = follow(settle, PayOkActivity.class);
		assertEquals("￥0.0元", text(ok, R.id.ok_sum));
		Store.Order o = StubServer.store().order(orderid);
		assertEquals("1", o.state);
		assertEquals(88.0, o.settlePaid, 0.001);
		// Nothing was charged, so no legs exist, and the settled paid sum is the 88.0 prepayment.
		assertEquals("", legs(orderid));
	}

	@Test
	public void j29BackFromLoginWithoutLoggingInClosesThePayList() throws Exception {
		// With nobody logged in, the list opens login. Coming back through restart and resume
		// without logging in finishes the list and starts nothing more.
		ActivityController<ChoosePayActivity> ctl = Robolectric.buildActivity(ChoosePayActivity.class).setup();
		ChoosePayActivity choose = ctl.get();
		assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		ctl.pause().stop().restart().start().resume();
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertTrue(choose.isFinishing());
	}

	@Test
	public void j29BackOnThePayListItShowsTheOrdersOpenNow() throws Exception {
		Store.Customer c = customer("509", 0);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		String first = order(c, "2", "201", "21", "201", "2001", 158.0);
		ActivityController<ChoosePayActivity> ctl = Robolectric.buildActivity(ChoosePayActivity.class).setup();
		ChoosePayActivity choose = ctl.get();
		waitFor(() -> texts(choose).contains(first));
		// the order is settled meanwhile, and another one opened
		StubServer.store().order(first).state = "1";
		String second = order(c, "1", "101", "11", "101", "1001", 88.0);
		// The restart and resume cycle reloads the open orders. The settled first order drops out
		// and the new second one appears.
		ctl.pause().stop().restart().start().resume();
		waitFor(() -> texts(choose).contains(second));
		assertFalse(texts(choose).contains(first));
	}

	@Test
	public void j29ABillAfterADepositSettlesItsWholeAmount() throws Exception {
		Store.Customer c = customer("510", 100);
		logIn(start(LoginActivity.class), c.mobile, c.password);
		// 江海人家 (no discount); the deposit of 26.4 is paid
		String orderid = order(c, "1", "101", "11", "101", "1001", 88.0);
		// A paid deposit of 26.4 on an order of a shop without discount.
		StubServer.store().order(orderid).paid = 26.4;
		final ChoosePayActivity choose = start(ChoosePayActivity.class);
		waitFor(() -> choose.findViewById(R.id.choose_done) != null);
		click(choose, R.id.choose_done);
		PayInfoActivity info = follow(choose, PayInfoActivity.class);
		type(info, R.id.summoney2, "16.4");
		// Without a discount, the typed total is shown unchanged.
		assertEquals("16.4", text(info, R.id.show2summoney));
		type(info, R.id.summoney2, "90.2");
		click(info, R.id.show2pay);
		PaySettleActivity settle = follow(info, PaySettleActivity.class);
		// 90.2 - 26.4 prepaid = 63.8 to pay. The settled paid sum is the whole 90.2.
		assertEquals("￥63.8元", text(settle, R.id.choose_pay));
		payByBalance(settle, "100.0");
		assertEquals(90.2, StubServer.store().order(orderid).settlePaid, 0.001);
	}

	@Test
	public void j29ABillWithAPartOutsideTheDiscount() throws Exception {
		// The inner PayOrder needs an outer instance. The order is built in memory and passed as
		// an extra, so the screen needs no server reply.
		PayOrderListRes.PayOrder o = new PayOrderListRes().new PayOrder();
		o.setOrderid("1");
		o.setDiscount("85");
		o.setEarnrate("50.0");
		o.setPrepay("0.0");
		o.setIsprimecost("1");
		PayInfoActivity info = start(PayInfoActivity.class, new Intent().putExtra("PayOrder", o).putExtra("payType", "settle"));
		EditText total = (EditText) info.findViewById(R.id.summoney2);
		EditText part = (EditText) info.findViewById(R.id.nocutsummoney2);
		// a lone point counts as 0, also when the field is left
		total.requestFocus();
		// The focus moves make each field give up focus, which is when a lone point is turned into
		// 0.0.
		total.setText(".");
		part.requestFocus();
		assertEquals("0.0", total.getText().toString());
		part.setText(".");
		total.requestFocus();
		assertEquals("0.0", part.getText().toString());
		// 41.8 of 49.2 at 8.5折, and 0.8 in full
		total.setText("50.0");
		part.setText("0.8");
		assertEquals("42.6", text(info, R.id.summoney));
	}

	@Test
	public void j29TheCallTipGoesWithThePaidScreen() throws Exception {
		ShopInfoResponse.Body shop = new ShopInfoResponse().new Body();
		shop.iscall = "1";
		shop.mobile = "051385110001";
		BusinessModel.getInstance().selectBusinessInfo = shop;
		ActivityController<PayOkActivity> ctl = Robolectric.buildActivity(PayOkActivity.class, new Intent()).setup();
		PayOkActivity ok = ctl.get();
		// Gaining window focus shows the call tip, since the shop's iscall is "1". After destroy,
		// the popup must be closed and no message 0 may remain queued on ok.h.
		ok.onWindowFocusChanged(true);
		PopupWindow pw = popup();
		assertTrue(pw.isShowing());
		ok.navigationBar.rightBtn.performClick();
		ctl.pause().stop().destroy();
		assertFalse(pw.isShowing());
		assertFalse(ok.h.hasMessages(0));
	}

	// ---- J45, J46: started by an intent only

	@Test
	public void j45ConfirmConsumeAsksForTheAmountThenOpensPayment() throws Exception {
		ConfirmConsumeActivity consume = start(ConfirmConsumeActivity.class, new Intent());
		// An empty amount raises a toast and starts nothing.
		click(consume, R.id.confirm_consume_btn);
		assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(consume).getNextStartedActivity());

		((EditText) consume.findViewById(R.id.confirm_consume_et)).setText("50");
		click(consume, R.id.confirm_consume_btn);
		final PayOrderActivity pay = follow(consume, PayOrderActivity.class);
		settle();
		assertEquals("支付订单", pay.navigationBar.title.getText().toString());
		// The typed 50 is shown as 50.0, and the balance row reads 0.0.
		assertEquals("支付金额  50.0元", text(pay, R.id.priceCountTv));
		assertEquals("余额  0.0元", text(pay, R.id.yue_tv));
	}

	@Test
	public void j46PayedOrderSharesTheOrder() throws Exception {
		// The share name and id are set on the shared model before the screen starts. The WeChat
		// choice must send at least one request.
		BusinessModel.getInstance().share_order_name = "江海人家";
		BusinessModel.getInstance().share_order_id = "1234";
		PayedOrderActivity payed = start(PayedOrderActivity.class, new Intent());
		assertEquals("已下单", payed.navigationBar.title.getText().toString());
		assertEquals(View.VISIBLE, payed.navigationBar.rightBtn.getVisibility());
		payed.navigationBar.rightBtn.performClick();
		PopupWindow pw = popup();
		assertTrue(pw.isShowing());
		pw.getContentView().findViewById(R.id.share_weixin).performClick();
		assertFalse(WXAPIFactory.SENT.isEmpty());
	}
}
