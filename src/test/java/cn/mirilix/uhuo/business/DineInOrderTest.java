/*
 * Robolectric tests that drive the dine-in ordering screens against a stub server, from a shop's
 * detail page through the menu, cart, date and party wheels and order confirmation, to the deposit
 * payment hand-off and the share screen. The static helpers build on one another: shop opens a
 * detail screen, rows and row force list children to exist, and cart chains them to reach a filled
 * cart. Screens pass the current shop, its info and the remark through the BusinessModel
 * singleton. Tests seed accounts, menus and prices in StubServer's store and read placed orders
 * back from it.
 */
package cn.mirilix.uhuo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import cn.android_mobile.core.ui.wheel.WheelView;
import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.mirilix.uhuo.user.BindMobileActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Inherits the screen, view and wait helpers used throughout from AppTest; test names start with a
 * numbered scenario tag.
 */
public class DineInOrderTest extends AppTest {

	/**
	 * Credentials for the stub account that customer(...) creates and logIn(...) then uses.
	 */
	public static final String MOBILE = "13800138000", PASSWORD = "abc123";

	/** The shop's detail screen, as a row of the shop list opens it, once its info is in. */
	public static BusinessDetailActivity shop(String shopid) throws Exception {
		// The detail screen reads its shop from this singleton field, so it must be set before the
		// activity starts.
		BusinessModel.getInstance().shopid = shopid;
		// Clearing the info first makes the wait below hold until this shop's info has loaded, not
		// until a value left by an earlier screen is seen.
		BusinessModel.getInstance().selectBusinessInfo = null;
		BusinessDetailActivity detail = start(BusinessDetailActivity.class);
		waitFor(() -> BusinessModel.getInstance().selectBusinessInfo != null);
		return detail;
	}

	/** All the rows of list, laid out tall enough to show them. */
	public static String rows(AdapterView<?> list) {
		// An AdapterView only creates child views for rows that fit its bounds, so an exact 1080
		// by 20000 size gives every row a child; without it getChildCount can be zero or cover
		// only the first rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		return texts(list);
	}

	/** The row of list showing text, or fails. */
	public static View row(AdapterView<?> list, String text) {
		// Called for its layout side effect; the scan below reads child views, not adapter items.
		rows(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// A substring match on the row's joined text, so the first row containing text wins,
			// even if another dish name merely contains it.
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The message lists every row's text so a failing lookup shows what the list held.
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** The cart screen after picking dishes from the shop's menu in its first (text) mode. */
	public static ConfirmMenuActivity cart(String shopid, String... dishes) throws Exception {
		BusinessDetailActivity detail = shop(shopid);
		click(detail, R.id.business_detail_pointmenu_btn);
		final CreateOrderActivity order = follow(detail, CreateOrderActivity.class);
		// Waits only for the first dish to appear, so at least one dish is required; an empty
		// dishes array throws here.
		waitFor(() -> texts(order).contains(dishes[0]));
		for (String d : dishes) {
			// Each name is one tap, so repeating a name adds that dish again, as the 菠萝油 test does
			// three times.
			tapRow((AdapterView<?>) order.findViewById(R.id.create_order_text_listview), d);
		}
		click(order, R.id.confirm_order_btn);
		return follow(order, ConfirmMenuActivity.class);
	}

	@Test
	public void j23OrderFromTheMenuInEachDisplayMode() throws Exception {
		BusinessDetailActivity detail = shop("1");
		click(detail, R.id.business_detail_pointmenu_btn);
		final CreateOrderActivity order = follow(detail, CreateOrderActivity.class);
		waitFor(() -> texts(order).contains("红烧河豚"));
		// The confirm button stays hidden until something is picked.
		assertEquals(View.GONE, order.findViewById(R.id.confirm_order_btn).getVisibility());

		// text mode (the first): two taps on a dish
		AdapterView<?> text = (AdapterView<?>) order.findViewById(R.id.create_order_text_listview);
		tapRow(text, "红烧河豚");
		tapRow(text, "红烧河豚");
		assertEquals(View.VISIBLE, order.findViewById(R.id.confirm_order_btn).getVisibility());
		// Two taps on one dish give a count of 2; the cart test later shows 红烧河豚 costs 88.
		assertEquals("2", text(order, R.id.create_order_food_num));
		assertTrue(texts(row(text, "红烧河豚")).contains("2"));

		// the picture mode, from the menu under the nav bar's right button
		order.navigationBar.rightBtn.performClick();
		popup(R.id.pop_img).performClick();
		// Runs the main looper's pending tasks so the switch to picture mode has taken effect
		// before its list is read.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> img = (AdapterView<?>) order.findViewById(R.id.order_img_mode_listview);
		tapRow(img, "麻婆豆腐");
		assertEquals("3", text(order, R.id.create_order_food_num));
		// 2 × 88 for 红烧河豚 plus 18 for 麻婆豆腐 gives 194; the picks made in text mode carry over into
		// picture mode.
		assertEquals("￥ 194.0  ", text(order, R.id.create_order_food_price));

		// a category narrows the dishes
		tapRow((AdapterView<?>) order.findViewById(R.id.create_order_food_type_list), "凉菜");
		// The 凉菜 category holds 盐水鹅 but not 红烧河豚, so its rows prove the list was narrowed.
		assertTrue(rows(img).contains("盐水鹅"));
		assertFalse(rows(img).contains("红烧河豚"));

		// the big picture mode
		order.navigationBar.rightBtn.performClick();
		popup(R.id.pop_big_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> big = (AdapterView<?>) order.findViewById(R.id.create_order_big_img_gridview);
		tapRow(big, "盐水鹅");
		assertEquals("4", text(order, R.id.create_order_food_num));
		// 盐水鹅 adds 38, taking 194 to 232.
		assertEquals("￥ 232.0  ", text(order, R.id.create_order_food_price));
		// Big picture mode has its own category list, separate from the one tapped in picture
		// mode.
		tapRow((AdapterView<?>) order.findViewById(R.id.create_order_food_type_list2), "主食"); // from the drawer
		assertTrue(rows(big).contains("白米饭") && !rows(big).contains("盐水鹅"));

		click(order, R.id.confirm_order_btn);
		final ConfirmMenuActivity confirm = follow(order, ConfirmMenuActivity.class);
		// The cart sums picks from all three modes: 4 portions for 232.
		assertEquals("共计232.0元，4份菜", text(confirm, R.id.confirm_order_info));
		String cart = rows((AdapterView<?>) confirm.findViewById(R.id.confirm_order_listview));
		assertTrue(cart, cart.contains("红烧河豚") && cart.contains("麻婆豆腐") && cart.contains("盐水鹅"));
	}

	@Test
	public void j24OrderFromTheHotDishRanking() throws Exception {
		BusinessDetailActivity detail = shop("1");
		click(detail, R.id.business_detail_hot_create_order);
		final HotCreateOrderActivity hot = follow(detail, HotCreateOrderActivity.class);
		final AdapterView<?> list = (AdapterView<?>) hot.findViewById(R.id.hot_order_listview);
		waitFor(() -> rows(list).contains("麻婆豆腐"));
		// most ordered first, the first three ranked
		assertTrue(rows(list).startsWith("1\n白米饭\n"));
		assertTrue(texts(row(list, "麻婆豆腐")).startsWith("2\n"));
		// As on the plain menu, the confirm button is hidden until a dish is added.
		assertEquals(View.GONE, hot.findViewById(R.id.confirm_order_btn).getVisibility());

		// The right-hand button on a row adds one portion, so two presses order 麻婆豆腐 twice.
		row(list, "麻婆豆腐").findViewById(R.id.create_order_img_item_right).performClick();
		row(list, "麻婆豆腐").findViewById(R.id.create_order_img_item_right).performClick();
		row(list, "蟹黄汤包").findViewById(R.id.create_order_img_item_right).performClick();
		assertEquals("3", text(hot, R.id.create_order_food_num));
		// 2 × 18 for 麻婆豆腐 plus 28 for 蟹黄汤包 makes 64; this label has no trailing spaces, unlike the
		// plain menu's.
		assertEquals("￥ 64.0", text(hot, R.id.create_order_food_price));
		// Surrounding newlines match the count view alone and not a 2 inside the rank or price.
		assertTrue(texts(row(list, "麻婆豆腐")).contains("\n2\n"));

		click(hot, R.id.confirm_order_btn);
		ConfirmMenuActivity confirm = follow(hot, ConfirmMenuActivity.class);
		assertEquals("共计64.0元，3份菜", text(confirm, R.id.confirm_order_info));
	}

	@Test
	public void j25HelpMeOrderForTheParty() throws Exception {
		BusinessDetailActivity detail = shop("1");
		tap(detail.findViewById(android.R.id.content), "帮我点菜");
		final QuickCreateOrderActivity quick = follow(detail, QuickCreateOrderActivity.class);
		final AdapterView<?> list = (AdapterView<?>) quick.findViewById(R.id.quick_listview);
		// Waits for the suggested list to load for the default party of two.
		waitFor(() -> list.getCount() == 3); // two people: one dish more than the party
		assertEquals("就餐人数2人", text(quick, R.id.quick_number_of_people));

		// four people on the wheel; closing it asks again
		click(quick, R.id.quick_order_person);
		((AbstractWheel) quick.findViewById(R.id.pop_person_num_wheel)).setCurrentItem(3);
		click(quick, R.id.pop_person_selectok);
		waitFor(() -> list.getCount() == 5);
		assertEquals("就餐人数4人", text(quick, R.id.quick_number_of_people));
		// The sum is built from the adapter's own items, so the check holds whichever dishes the
		// server suggests.
		double sum = 0;
		for (int i = 0; i < list.getCount(); i++) {
			String price = ((cn.peltevex.service.response.CateringResponse.Foodlist) list.getItemAtPosition(i)).price;
			sum += Double.parseDouble(price);
		}
		// Concatenating a double gives Java's form, such as 150.0; this label uses an ASCII comma,
		// while the cart below uses a full-width one.
		assertEquals(sum + "元,5", text(quick, R.id.quick_total_2));

		click(quick, R.id.quick_adjust);
		ConfirmMenuActivity confirm = follow(quick, ConfirmMenuActivity.class);
		assertEquals("共计" + sum + "元，5份菜", text(confirm, R.id.confirm_order_info));
		assertEquals("4人", text(confirm, R.id.confirm_order_people_btn));

		// 加菜 opens the menu, whose button comes back here
		click(confirm, R.id.confirm_order_add_food);
		final CreateOrderActivity more = follow(confirm, CreateOrderActivity.class);
		waitFor(() -> texts(more).contains("清蒸刀鱼"));
		// The menu opened from the cart starts with the cart's 5 portions already counted.
		assertEquals("5", text(more, R.id.create_order_food_num));
		tapRow((AdapterView<?>) more.findViewById(R.id.create_order_text_listview), "清蒸刀鱼");
		assertEquals("6", text(more, R.id.create_order_food_num));
		click(more, R.id.confirm_order_btn);
		// From 加菜 the menu finishes back into the existing cart instead of opening a second one,
		// so nothing new is started.
		assertTrue(more.isFinishing());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void j26ReviewTheCartAndPickDateTimeAndParty() throws Exception {
		// Placing an order needs a logged-in account, so one is created and logged in before the
		// cart is filled.
		customer("9001", MOBILE, PASSWORD);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		final ConfirmMenuActivity confirm = cart("1", "红烧河豚", "麻婆豆腐");
		AdapterView<?> list = (AdapterView<?>) confirm.findViewById(R.id.confirm_order_listview);
		assertEquals("共计106.0元，2份菜", text(confirm, R.id.confirm_order_info));
		row(list, "红烧河豚").findViewById(R.id.confirm_order_item_add).performClick();
		row(list, "麻婆豆腐").findViewById(R.id.confirm_order_item_cut).performClick();
		// Add makes 红烧河豚 2 × 88 = 176, and cutting 麻婆豆腐 from 1 removes it, so the total is 176 for
		// 2 portions.
		assertEquals("共计176.0元，2份菜", text(confirm, R.id.confirm_order_info));
		assertFalse(rows(list).contains("麻婆豆腐"));
		assertTrue(texts(row(list, "红烧河豚")).contains("\n2\n"));

		// the wheels: the day after tomorrow, within half an hour, four people
		click(confirm, R.id.confirm_order_btn_layout);
		WheelView date = (WheelView) popup(R.id.wheel_date);
		date.setCurrentItem(2);
		// The label is read from the wheel so the test does not depend on today's date.
		String day = date.getViewAdapter().getItemText(2).toString();
		((WheelView) popup(R.id.wheel_time)).setCurrentItem(0);
		((WheelView) popup(R.id.wheel_num)).setCurrentItem(3);
		popup(R.id.wheelOkBt).performClick();
		// OK closes the popup as well as applying the three wheels.
		assertNull(popup(R.id.wheel_date));
		assertEquals(day, text(confirm, R.id.confirm_order_date_btn));
		assertEquals("半小时内", text(confirm, R.id.confirm_order_time_btn));
		assertEquals("4人", text(confirm, R.id.confirm_order_people_btn));
		((TextView) confirm.findViewById(R.id.confirm_order_et)).setText("靠窗");

		click(confirm, R.id.confirm_order_next_step);
		ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		assertEquals("176.0元", text(order, R.id.priceCountTv));
		assertEquals("4人", text(order, R.id.peoplenumTv));
		// The order screen prefixes the current year and turns the slashes into dashes and drops 日
		// from the wheel's label.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-" + day.replace("/", "-").replace("日", "")
				+ " 半小时内", text(order, R.id.timeTv));
		// The remark typed into the cart is kept on the singleton for the order screen.
		assertEquals("靠窗", BusinessModel.getInstance().remark);
	}

	@Test
	public void j26TheOrderGetsTheTimeTheCartShows() throws Exception {
		Store.Customer me = customer("9001", MOBILE, PASSWORD);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		final ConfirmMenuActivity confirm = cart("1", "红烧河豚");
		// a later day (a tap low on the date wheel), then 19:00
		click(confirm, R.id.confirm_order_btn_layout);
		WheelView date = (WheelView) popup(R.id.wheel_date);
		// The wheel needs a size before touches mean anything; a tap at y 199, near the bottom of
		// a 200-pixel wheel, selects an item below the current day.
		date.layout(0, 0, 200, 200);
		date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 199, 0));
		date.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 199, 0));
		assertTrue(date.getCurrentItem() > 0);
		WheelView time = (WheelView) popup(R.id.wheel_time);
		int at = 0;
		// The time slots differ by day, so the index of 19:00 is found by scanning the adapter.
		while (!"19:00".equals(time.getViewAdapter().getItemText(at).toString())) {
			at++;
		}
		time.setCurrentItem(at);
		popup(R.id.wheelOkBt).performClick();
		assertEquals("19:00", text(confirm, R.id.confirm_order_time_btn));
		// spun three slots on, then 取消: the cart still shows 19:00
		click(confirm, R.id.confirm_order_btn_layout);
		((WheelView) popup(R.id.wheel_time)).setCurrentItem(at + 3);
		// Cancel must discard the spin, so the cart keeps the time confirmed earlier.
		popup(R.id.wheelCancelBt).performClick();
		assertEquals("19:00", text(confirm, R.id.confirm_order_time_btn));

		click(confirm, R.id.confirm_order_next_step);
		ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		assertTrue(text(order, R.id.timeTv), text(order, R.id.timeTv).endsWith(" 19:00"));
		// back to the cart and 下一步 again: still 19:00, on the order the server holds too
		order.onBackPressed();
		click(confirm, R.id.confirm_order_next_step);
		final ConfirmOrderActivity again = follow(confirm, ConfirmOrderActivity.class);
		assertTrue(text(again, R.id.timeTv), text(again, R.id.timeTv).endsWith(" 19:00"));
		click(again, R.id.confirm_order_ok_btn);
		waitFor(() -> again.isFinishing());
		// Checks the time the server stored, not just the one shown on screen.
		String held = StubServer.store().orders(me.id).get(0).ordertime;
		assertTrue(held, held.endsWith(" 19:00"));
	}

	@Test
	public void j26ALaterDayKeepsItsTimeWhenTheCartOpensAgain() throws Exception {
		customer("9001", MOBILE, PASSWORD);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		ConfirmMenuActivity confirm = cart("1", "拍黄瓜");
		click(confirm, R.id.confirm_order_btn_layout);
		WheelView date = (WheelView) popup(R.id.wheel_date);
		date.layout(0, 0, 200, 200); // a tap low on the wheel: a later day, whose times start at 0:00
		date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 199, 0));
		date.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 199, 0));
		((WheelView) popup(R.id.wheel_time)).setCurrentItem(0);
		popup(R.id.wheelOkBt).performClick();
		// Hours have no leading zero, so midnight is shown as 0:00.
		assertEquals("0:00", text(confirm, R.id.confirm_order_time_btn));
		// back to the menu and into the cart again
		ConfirmMenuActivity again = start(ConfirmMenuActivity.class);
		// A fresh cart screen shows the same date and time, so the choice outlives the screen that
		// made it.
		assertEquals(text(confirm, R.id.confirm_order_date_btn), text(again, R.id.confirm_order_date_btn));
		assertEquals("0:00", text(again, R.id.confirm_order_time_btn));
		click(again, R.id.confirm_order_next_step);
		assertTrue(text(follow(again, ConfirmOrderActivity.class), R.id.timeTv).endsWith(" 0:00"));
	}

	@Test
	public void j26ThreeDishesAtOneDecimalCostTheirWholeSum() throws Exception {
		// Sets the price of the first dish in shop 8's first menu group in the stub store before
		// the menu loads.
		StubServer.store().shop("8").menu.get(0).foods.get(0).price = 12.7; // 菠萝油
		ConfirmMenuActivity confirm = cart("8", "菠萝油", "菠萝油", "菠萝油");
		// The label must show the decimal total 38.1, so any binary rounding in adding 12.7 three
		// times must not reach the text.
		assertEquals("共计38.1元，3份菜", text(confirm, R.id.confirm_order_info));
	}

	@Test
	public void j27AnOrderThatGetsNoReplyCanBePlacedAgain() throws Exception {
		customer("9001", MOBILE, PASSWORD);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		ConfirmMenuActivity confirm = cart("8", "菠萝油");
		click(confirm, R.id.confirm_order_next_step);
		final ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		// Lets pending loads finish first, so only the place request meets the stopped server.
		settle();
		StubServer.stop();
		click(order, R.id.confirm_order_ok_btn);
		// After a failed request the OK button is enabled again, which is what allows the retry
		// below.
		waitFor(() -> order.findViewById(R.id.confirm_order_ok_btn).isEnabled());
		assertEquals("很抱歉，下单失败，请重试！", ShadowToast.getTextOfLatestToast());
		StubServer.start();
		click(order, R.id.confirm_order_ok_btn);
		// With the server back the same screen places the order and finishes.
		waitFor(() -> order.isFinishing());
	}

	@Test
	public void j27PlaceABookingThatAsksADeposit() throws Exception {
		Store.Customer me = customer("9001", MOBILE, PASSWORD);
		final ConfirmMenuActivity confirm = cart("1", "红烧河豚", "麻婆豆腐");
		((TextView) confirm.findViewById(R.id.confirm_order_et)).setText("不要太咸");
		click(confirm, R.id.confirm_order_next_step);
		// Without a login, next step shows this toast and opens the login screen instead.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		logIn(follow(confirm, LoginActivity.class), MOBILE, PASSWORD);

		click(confirm, R.id.confirm_order_next_step);
		final ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		waitFor(() -> order.findViewById(R.id.confirm_order_pripay).getVisibility() == View.VISIBLE);
		assertEquals("106.0元", text(order, R.id.priceCountTv));
		// 30% of 106 is 31.8.
		assertEquals("31.8元", text(order, R.id.pripayTv)); // the shop asks 30% in advance

		click(order, R.id.confirm_order_ok_btn);
		waitFor(() -> order.isFinishing());
		assertEquals("下单成功，请支付订单！", ShadowToast.getTextOfLatestToast());
		Store.Order held = StubServer.store().orders(me.id).get(0);
		assertEquals("1", held.shopid);
		// The stored order keeps the 106 shown as the price and a separate total of 120.
		assertEquals(106.0, held.preferentialprice, 0);
		assertEquals(120.0, held.totalprice, 0);
		assertEquals(31.8, held.payprice, 0);
		assertEquals("不要太咸", held.remark);
		assertEquals(text(confirm, R.id.confirm_order_people_btn), held.personnumber + "人");
		assertEquals(2, held.lines.size());
		// The stored time begins with the year and the date label, with 日 replaced by a space
		// instead of dropped as on the order screen.
		assertTrue(held.ordertime, held.ordertime.startsWith(Calendar.getInstance().get(Calendar.YEAR) + "-"
				+ text(confirm, R.id.confirm_order_date_btn).replace("/", "-").replace("日", " ")));
		// A successful booking with a deposit hands the order id, the deposit amount and a pay
		// type to the payment screen.
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(held.orderid, pay.getStringExtra("orderid"));
		assertEquals(31.8, pay.getDoubleExtra("needPayPrice", 0), 0);
		assertEquals("pay", pay.getStringExtra("payType"));
	}

	@Test
	public void j30OrderPlacedIsSharedAndClosedHome() throws Exception {
		// Clears the stub's record of sent WeChat requests so the count below covers this test
		// only.
		WXAPIFactory.reset();
		Store.Customer me = customer("9001", MOBILE, PASSWORD);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		ConfirmMenuActivity confirm = cart("8", "菠萝油", "丝袜奶茶");
		click(confirm, R.id.confirm_order_next_step);
		final ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		settle();
		// Shop 8 asks no deposit, so after placing the share screen opens and shows 0.0元 to pay.
		assertEquals(View.GONE, order.findViewById(R.id.confirm_order_pripay).getVisibility()); // no deposit
		click(order, R.id.confirm_order_ok_btn);
		waitFor(() -> order.isFinishing());
		String id = StubServer.store().orders(me.id).get(0).orderid;

		final PayOrderShareActivity share = follow(order, PayOrderShareActivity.class);
		assertEquals("外滩茶餐厅", text(share, R.id.order_name));
		assertEquals(id, text(share, R.id.order_id));
		assertEquals("0.0元", text(share, R.id.order_pay_type));
		String lines = rows((AdapterView<?>) share.findViewById(R.id.order_listview));
		assertTrue(lines, lines.contains("菠萝油") && lines.contains("丝袜奶茶"));

		share.navigationBar.rightBtn.performClick();
		popup(R.id.share_weixin).performClick();
		assertEquals(1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(0, sent.scene); // a friend
		// The shared page link carries the new order's id.
		assertEquals("http://menu.example/Order/WXShare?orderid=" + id,
				((WXWebpageObject) sent.message.mediaObject).webpageUrl);
		assertTrue(sent.message.description.contains("外滩茶餐厅"));

		share.navigationBar.rightBtn.performClick();
		popup(R.id.share_sms).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The text message ends with the same order id link.
		assertTrue(sms.getStringExtra("sms_body").endsWith("orderid=" + id));

		share.navigationBar.leftBtn.performClick();
		// The left button opens home and finishes the share screen.
		assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
	}

	@Test
	public void j30TheBackKeyOnTheShareScreenOpensHomeOnce() throws Exception {
		PayOrderShareActivity share = start(PayOrderShareActivity.class);
		share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A full press, down then up; the second check below proves home was started only once.
		share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(share).getNextStartedActivity());
		assertTrue(share.isFinishing());
	}

	@Test
	public void j30TheShareScreenShowsTheCallTipOnce() throws Exception {
		// Marks the current shop so the share screen shows its call tip.
		BusinessModel.getInstance().selectBusinessInfo.iscall = "1";
		PayOrderShareActivity share = start(PayOrderShareActivity.class);
		// the notification shade is pulled down and put away
		share.onWindowFocusChanged(true);
		share.onWindowFocusChanged(false);
		// Focus comes back twice; the tip must still appear only once, so one dismissal leaves no
		// popup.
		share.onWindowFocusChanged(true);
		popup(R.id.pop_food_type_back).performClick();
		assertNull(popup(R.id.pop_food_type_back));
	}

	@Test
	public void aShopWithoutAMenuAndAnEmptyCartStopOrdering() throws Exception {
		// Shop 3 has no menu in the stub store.
		BusinessDetailActivity none = shop("3");
		for (int id : new int[] { R.id.business_detail_pointmenu_btn, R.id.business_detail_hot_create_order }) {
			click(none, id);
			// Both ordering buttons offer a menu upload popup instead of opening a menu; cancel
			// dismisses it.
			popup(R.id.upload_cancel).performClick(); // the offer to upload a menu instead
			assertNull(popup(R.id.upload_cancel));
		}
		// Neither button started another screen.
		assertNull(shadowOf(none).getNextStartedActivity());

		ConfirmMenuActivity confirm = cart("1", "拍黄瓜");
		confirm.navigationBar.rightBtn.performClick(); // 清空
		assertEquals("共计0.0元，0份菜", text(confirm, R.id.confirm_order_info));
		// An emptied cart totals 0.0 for 0 portions and cannot move to the next step.
		assertFalse(confirm.findViewById(R.id.confirm_order_next_step).isEnabled());
		click(confirm, R.id.confirm_order_add_food); // back to the menu
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void placingNeedsABoundPhoneAndAnOrderTheServerTakes() throws Exception {
		// a QQ account has no phone yet
		UMServiceFactory.setSignedInUid("qq-42");
		try {
			final LoginActivity login = start(LoginActivity.class);
			login.findViewById(R.id.login_qq_iv).performClick();
			waitFor(() -> login.isFinishing());
		} finally {
			UMServiceFactory.setSignedInUid(null);
		}
		ConfirmMenuActivity confirm = cart("2", "菲力牛排");
		click(confirm, R.id.confirm_order_next_step);
		// A logged-in account with no bound phone is sent to bind one instead of reaching the
		// order screen.
		assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
		follow(confirm, BindMobileActivity.class);

		// an account with a phone, but the dish left the menu meanwhile
		customer("9001", MOBILE, PASSWORD);
		// Logging in with the phone account lets the same cart screen go on to the order screen.
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		click(confirm, R.id.confirm_order_next_step);
		final ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		// Waits until the order screen shows its deposit so the screen has finished loading before
		// the menu changes.
		waitFor(() -> "79.0元".equals(text(order, R.id.pripayTv)));
		// Removes the first dish of shop 2's first menu group from the stub store, so only the
		// place request sees the change.
		StubServer.store().shop("2").menu.get(0).foods.remove(0);
		click(order, R.id.confirm_order_ok_btn);
		waitFor(() -> order.findViewById(R.id.confirm_order_ok_btn).isEnabled());
		assertEquals("很抱歉，下单失败，请重试！", ShadowToast.getTextOfLatestToast());
		// The failed request leaves the store with no orders, and the order screen stays open for
		// a retry.
		assertTrue(StubServer.store().orders.isEmpty());
		assertFalse(order.isFinishing());
	}
}
