/*
 * Exercises the takeout flow end to end on the stub server: the category grid and shop list with
 * paging and filters, a shop's menu with its cart bar, the confirm page, checkout with address,
 * remark and party size, online payment by balance, Alipay, WeChat and UnionPay, and the address
 * screens under the user's page. Helpers build on each other: menuOf() opens a menu, checkout()
 * taps dishes and signs in through signIn() to reach the pay form, pickAddress() and answer()
 * complete for-result screens, and placeOrder() submits the 49.0 order the payment tests start
 * from. State passes through the model singletons (TakeoutModel, HomeModel, CenterModel, UHCar)
 * and the stub store that the asserts read back.
 */
package cn.mirilix.uhuo.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.ui.wheel.WheelView;
import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.center.CenterActivity;
import cn.mirilix.uhuo.center.NewTakeoutAddressActivity;
import cn.mirilix.uhuo.center.TakeoutAddressActivity;
import cn.mirilix.uhuo.center.TakeoutAddressDetaileActivity;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.user.BindMobileActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.mirilix.uhuo.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.unionpay.uppay.PayActivity;

import stubserver.Store;
import stubserver.StubServer;

/** Takeout: categories and shops, menu and cart, checkout, online payment and addresses (J33-J37). */
public class TakeoutTest extends AppTest {

	@Test
	public void j33_takeoutCategoriesThenShopsOfTheCityAndTypeThenAShopMenu() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.home_sort_takeout).performClick();
		final TakeoutActivity takeout = follow(home, TakeoutActivity.class);
		final AbsListView grid = (AbsListView) takeout.findViewById(R.id.takeout_gv);
		// The grid fills from the server, so the assert waits for at least one cell.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// 南通 has takeout shops of 快餐 and 饮品 only
		assertEquals("快餐\n饮品\n", lines(grid));

		tapRow(grid, "饮品");
		final TakeoutListActivity list = follow(takeout, TakeoutListActivity.class);
		final AbsListView menu = (AbsListView) list.findViewById(R.id.takeout_menu_listview);
		// Both the category menu and the shop list load asynchronously; waiting on both keeps the
		// not-contains check from passing on a list that has not loaded.
		waitFor(() -> lines(menu).contains("饮品") && texts(list).contains("一杯茶饮"));
		assertFalse(texts(list).contains("南通快餐"));

		tapRow(menu, "快餐");
		waitFor(() -> texts(list).contains("南通快餐"));
		assertFalse(texts(list).contains("一杯茶饮"));
		assertTrue(texts(list), texts(list).contains("人均15-25元"));

		// The shop list has no id of its own here, so findList() takes the first AbsListView under
		// takeout_layout.
		tapRow(findList(list.findViewById(R.id.takeout_layout)), "南通快餐");
		final TakeoutCreateOrderActivity order = follow(list, TakeoutCreateOrderActivity.class);
		waitFor(() -> texts(order).contains("红烧肉套餐"));
		assertTrue(texts(order).contains("外卖·南通快餐"));
	}

	/** The list of 快餐 shops in 南通 with 22 more shops than the seed, once its first page of 20 shows. */
	static AbsListView moreShops() throws Exception {
		Store st = StubServer.store();
		Gson gson = new Gson();
		// 22 copies and the one seeded shop of this type give the 23 rows the paging tests expect:
		// 20 on the first page and 3 on the next.
		for (int i = 0; i < 22; i++) {
			// A Gson round trip gives an independent copy of shop 4, so changing its id and name
			// leaves the seeded shop untouched.
			Store.Shop s = gson.fromJson(gson.toJson(st.shop("4")), Store.Shop.class);
			s.shopid = "90" + i;
			s.shopname = "快餐" + i + "号";
			st.shops.add(s);
		}
		// the home screen has put the city; 快餐 was picked
		HomeModel.getInstance().currentCity.cityid = "3206";
		TakeoutModel.getInstance().typeId = "11";
		TakeoutListActivity list = start(TakeoutListActivity.class);
		final AbsListView shops = findList(list.findViewById(R.id.takeout_layout));
		// Waits for exactly the first page of 20 before handing the list to the test.
		waitFor(() -> shops.getAdapter().getCount() == 20);
		return shops;
	}

	@Test
	public void theShopListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
		final AbsListView shops = moreShops();
		scrollToEnd(shops);
		waitFor(() -> shops.getAdapter().getCount() == 23);
		// The last row after paging is the 22nd copy, 快餐21号, with the price range and address
		// copied from shop 4.
		assertTrue(lines(shops).endsWith("快餐21号 人均15-25元 南通市崇川区工农路66号\n"));
	}

	@Test
	public void aNextPageLostToTheNetworkLoadsOnTheNextScroll() throws Exception {
		final AbsListView shops = moreShops();
		// With the server down the next-page request fails; the count must stay at 20, and a later
		// scroll must retry the same page rather than treat the list as complete.
		StubServer.stop();
		scrollToEnd(shops);
		waitFor(() -> shops.getAdapter().getCount() == 20);
		StubServer.start();
		scrollToEnd(shops);
		waitFor(() -> shops.getAdapter().getCount() == 23);
	}

	@Test
	public void aFilterThatFindsNoShopEmptiesTheShopList() throws Exception {
		HomeModel.getInstance().currentCity.cityid = "3206";
		TakeoutModel.getInstance().typeId = "12";
		TakeoutListActivity list = start(TakeoutListActivity.class);
		final AbsListView shops = findList(list.findViewById(R.id.takeout_layout));
		waitFor(() -> lines(shops).contains("一杯茶饮"));
		// 一杯茶饮 does not deliver itself
		list.navigationBar.rightBtn.performClick();
		tap(popup().getContentView(), "配送");
		waitFor(() -> lines(shops).isEmpty());
	}

	/** The order's payment legs as the server holds them: type, money and state of each. */
	private static String legs(String orderid) {
		// Joins the legs in the store's order, each ending in a semicolon, so a test compares the
		// whole sequence of attempts at once; an order without payments gives an empty string.
		String legs = "";
		for (Store.Payment p : StubServer.store().payments(orderid)) {
			legs += p.paytype + " " + p.money + " " + p.paystate + ";";
		}
		return legs;
	}

	/**
	 * Depth-first, v itself first, then children in order; returns the first AbsListView, or null
	 * when there is none.
	 */
	static AbsListView findList(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				AbsListView l = findList(g.getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Opens the menu of a takeout shop, as its row in the shop list does. */
	static ActivityController<TakeoutCreateOrderActivity> menuOf(String shopid, String shopname, final String dish)
			throws Exception {
		// The menu screen reads which shop to show from TakeoutModel, so both fields must be set
		// before the activity is built.
		TakeoutModel.getInstance().currentShopid = shopid;
		TakeoutModel.getInstance().currentShopname = shopname;
		// setup() runs the activity through create, start and resume; keeping the controller lets
		// tests pause and resume the menu later so it refreshes from the cart.
		ActivityController<TakeoutCreateOrderActivity> c = Robolectric.buildActivity(TakeoutCreateOrderActivity.class).setup();
		final TakeoutCreateOrderActivity order = c.get();
		// Waits for the given dish, showing the menu has loaded, then settles so the promotion
		// popup is up before callers look for it.
		waitFor(() -> texts(order).contains(dish));
		settle();
		return c;
	}

	static AbsListView list(Activity a, int id) {
		return (AbsListView) a.findViewById(id);
	}

	/** Taps the view id in the row of list that holds text. */
	static void tapInRow(AbsListView list, String text, int id) throws Exception {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Builds each row afresh from the adapter instead of using on-screen children, so rows
			// scrolled out of view are found too; the click reaches whatever listener getView set
			// on that row's child.
			View row = a.getView(i, null, list);
			if (texts(row).contains(text)) {
				row.findViewById(id).performClick();
				settle();
				return;
			}
		}
		// No matching row fails the test, listing every row's lines in the message.
		throw new AssertionError("no row " + text + " in " + lines(list));
	}

	@Test
	public void j34_dishesTappedFromTheMenuFillTheCartBarAndTheConfirmPage() throws Exception {
		ActivityController<TakeoutCreateOrderActivity> menu = menuOf("4", "南通快餐", "红烧肉套餐");
		TakeoutCreateOrderActivity order = menu.get();
		// the shop's promotion pops up over the menu
		PopupWindow promo = popup();
		assertTrue(promo.isShowing());
		// Only the last line of the popup is pinned to the promotion text, leaving the lines above
		// it free.
		assertTrue(texts(promo.getContentView()).endsWith("\n外卖满30元减5元。\n"));
		// Before any dish is tapped the cart bar is hidden.
		assertEquals(View.GONE, order.findViewById(R.id.takeout_order_layout).getVisibility());
		// the phone button offers to dial the shop
		order.navigationBar.rightBtn.performClick();
		order.findViewById(R.id.phone_call_btn).performClick();
		Intent dial = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:051385110004", dial.getAction() + " " + dial.getDataString());

		AbsListView dishes = list(order, R.id.takeout_create_order_listview);
		tapRow(dishes, "红烧肉套餐");
		// A second tap on the same dish adds another portion rather than toggling it.
		tapRow(dishes, "红烧肉套餐");
		// the 汤 category shows its dish alone
		tapRow(list(order, R.id.takeout_create_order_menu_listview), "汤");
		// The regex drops each row's trailing count, so the compare sees only name, original and
		// current price of the soup, whatever its count.
		assertEquals("紫菜蛋汤 5.0元/碗 5.0元/碗\n", lines(dishes).replaceAll(" \\d+\n", "\n"));
		tapRow(dishes, "紫菜蛋汤");
		assertEquals(View.VISIBLE, order.findViewById(R.id.takeout_order_layout).getVisibility());
		assertEquals("3", text(order, R.id.takeout_order_foodnum));
		// Two 红烧肉套餐 at 22.0 plus one 紫菜蛋汤 at 5.0 give 3 portions and 2 × 22.0 + 5.0 = 49.0.
		assertEquals("￥ 49.0  ", text(order, R.id.takeout_order_totalprice));
		tapRow(list(order, R.id.takeout_create_order_menu_listview), "所有");
		assertTrue(lines(dishes), lines(dishes).contains("红烧肉套餐 25.0元/份 22.0元/份 2\n"));

		order.findViewById(R.id.takeout_order_layout).performClick();
		TakeoutConfirmOrderActivity confirm = follow(order, TakeoutConfirmOrderActivity.class);
		assertEquals("共计49.0元，3份菜", text(confirm, R.id.takeout_confirm_order_info));
		AbsListView cart = list(confirm, R.id.takeout_confirm_order_listview);
		tapInRow(cart, "紫菜蛋汤", R.id.confirm_order_item_add);
		tapInRow(cart, "红烧肉套餐", R.id.confirm_order_item_cut);
		// One more soup and one fewer set: 22.0 + 2 × 5.0 = 32.0, still 3 portions.
		assertEquals("共计32.0元，3份菜", text(confirm, R.id.takeout_confirm_order_info));
		assertEquals("红烧肉套餐 ￥25.0 ￥22.0 － 1 ＋\n紫菜蛋汤 ￥5.0 ￥5.0 － 2 ＋\n", lines(cart));
		assertTrue(confirm.findViewById(R.id.takeout_confirm_order_next_step).isEnabled());

		// back on the menu, the bar follows the cart
		confirm.findViewById(R.id.takeout_confirm_order_add_food).performClick();
		assertTrue(confirm.isFinishing());
		// Pausing and resuming the menu makes it redraw the bar from the shared cart, as happens
		// on returning from the confirm page.
		menu.pause().resume();
		assertEquals("3", text(order, R.id.takeout_order_foodnum));
		assertEquals("￥ 32.0  ", text(order, R.id.takeout_order_totalprice));
	}

	@Test
	public void j34_aMenuRowShowsItsNameAndPricesBesideTheBowl() throws Exception {
		TakeoutCreateOrderActivity order = menuOf("4", "南通快餐", "红烧肉套餐").get();
		AbsListView dishes = list(order, R.id.takeout_create_order_listview);
		tapRow(dishes, "红烧肉套餐");
		// Measures and lays out the window at 480 by 800 so rows get real sizes; without this
		// every width would be 0 and the width checks would prove nothing.
		View screen = order.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		View row = dishes.getChildAt(0);
		assertEquals("红烧肉套餐\n25.0元/份\n22.0元/份\n1\n", texts(row));
		for (int id : new int[] { R.id.name, R.id.price_old, R.id.price_new }) {
			TextView t = (TextView) row.findViewById(id);
			// Each text view must be at least as wide as its text's measured width, so no name or
			// price is cut off.
			assertTrue(t.getText() + " in " + t.getWidth(), t.getWidth() >= t.getPaint().measureText(t.getText().toString()));
		}
		// the bowl with its count badge closes the row on the right
		View bowl = row.findViewById(R.id.wan), badge = row.findViewById(R.id.num);
		// The bowl's container must end where the row's right padding starts, and the badge must
		// share the bowl's right edge and top.
		assertEquals(row.getWidth() - row.getPaddingRight(), ((View) bowl.getParent()).getRight());
		assertTrue(bowl.getWidth() > 0 && badge.getRight() == bowl.getRight() && badge.getTop() == bowl.getTop());
	}

	/** A customer the server knows, with one delivery address. */
	static Store.Customer customer(String id, String mobile) {
		// Uses the fixed password abc123 that signIn() and the later logIn calls rely on; the
		// address id is the customer id with 1 appended, so 771 for customer 77.
		Store.Customer c = customer(id, mobile, "abc123");
		Store.Address a = new Store.Address();
		a.addressid = id + "1";
		a.customerid = id;
		a.linkman = "张三";
		a.link = "13900000000";
		a.address = "南通市崇川区青年路1号";
		StubServer.store().addresses.add(a);
		return c;
	}

	/** Signs in on the login screen that from pushed after its login check. */
	static void signIn(Activity from, String mobile) throws Exception {
		// The last toast must be the not-logged-in message, proving the screen's login check fired
		// before the login screen is followed.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		logIn(follow(from, LoginActivity.class), mobile, "abc123");
		settle();
	}

	/** Lets the screen for result that from started answer it, through answer. */
	static <T extends Activity> T answer(Activity from, Class<T> cls, Consumer<T> answer) throws Exception {
		// The for-result request must target cls; that screen is started with the same intent,
		// answer acts on it, it must then finish, and its result code and data are delivered back
		// to from; settling between steps lets each stage's async work land.
		ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), req.intent.getComponent().getClassName());
		T next = start(cls, req.intent);
		settle();
		answer.accept(next);
		settle();
		assertTrue(next.isFinishing());
		shadowOf(from).receiveResult(req.intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
		settle();
		return next;
	}

	/** From the menu of the shop, with the dishes tapped, to its checkout, signing in on the way. */
	static PayTakeoutActivity checkout(String shopid, String shopname, String... dishes) throws Exception {
		// menuOf waits only for the first dish; names may repeat, and each tap adds one portion.
		TakeoutCreateOrderActivity order = menuOf(shopid, shopname, dishes[0]).get();
		for (String d : dishes) {
			tapRow(list(order, R.id.takeout_create_order_listview), d);
		}
		order.findViewById(R.id.takeout_order_layout).performClick();
		TakeoutConfirmOrderActivity confirm = follow(order, TakeoutConfirmOrderActivity.class);
		// Only when nobody is signed in does the first next-step tap meet the login check, so
		// signIn() runs just then; the following tap goes on to the pay form.
		if (!CenterModel.getInstance().isLogin) {
			confirm.findViewById(R.id.takeout_confirm_order_next_step).performClick();
			signIn(confirm, "13800000001");
		}
		confirm.findViewById(R.id.takeout_confirm_order_next_step).performClick();
		final PayTakeoutActivity pay = follow(confirm, PayTakeoutActivity.class);
		settle();
		return pay;
	}

	@Test
	public void j35_checkoutTakesAddressRemarkTimeAndPartyAndPlacesTheOrder() throws Exception {
		customer("77", "13800000001");
		final PayTakeoutActivity pay = checkout("4", "南通快餐", "红烧肉套餐", "红烧肉套餐", "紫菜蛋汤");
		// 49.0 is the cart, 2 × 22.0 + 5.0; the shop's rule text is shown, but the asserts expect
		// it not to lower the amount charged.
		assertEquals("￥49.0元", text(pay, R.id.priceCountShowTv));
		assertEquals("49.0元", text(pay, R.id.pripayTv));
		assertEquals("外卖满30元减5元。", text(pay, R.id.youhuishowTv).trim());

		pickAddress(pay);
		assertEquals("张三", text(pay, R.id.linkmanTv));
		assertEquals("13900000000", text(pay, R.id.linkTv));
		assertEquals("南通市崇川区青年路1号", text(pay, R.id.addressTv));

		pay.findViewById(R.id.remark_layout).performClick();
		answer(pay, TakeoutRemarkEditActivity.class, remark -> {
			((EditText) remark.findViewById(R.id.takeout_confirm_order_et)).setText("不要辣");
			remark.navigationBar.leftBtn.performClick();
		});
		assertEquals("不要辣", text(pay, R.id.remarkTv));

		pay.findViewById(R.id.people_layout).performClick();
		View wheels = popup().getContentView();
		((WheelView) wheels.findViewById(R.id.wheel_num)).setCurrentItem(3);
		wheels.findViewById(R.id.wheelOkBt).performClick();
		assertTrue(text(pay, R.id.peo_time_showTv), text(pay, R.id.peo_time_showTv).endsWith(" 4人"));

		pay.findViewById(R.id.pay_order_pay_btn).performClick();
		waitFor(() -> pay.isFinishing());
		TakeoutPayOrderActivity payOrder = follow(pay, TakeoutPayOrderActivity.class);
		Store.Order o = StubServer.store().orders("77").get(0);
		assertEquals("WM 4 张三 13900000000 南通市崇川区青年路1号 不要辣 4", o.type + " " + o.shopid + " " + o.linkman + " "
				+ o.link + " " + o.address + " " + o.remark + " " + o.personnumber);
		assertEquals(49.0, o.preferentialprice, 0.001);
		// totalprice is the original-price sum, 2 × 25.0 + 5.0 = 55.0, while preferentialprice and
		// payprice are the 49.0 cart.
		assertEquals(55.0, o.totalprice, 0.001);
		assertEquals(49.0, o.payprice, 0.001);
		assertEquals(2, o.lines.size());
		// ordertime comes from the clock, so only its pattern is checked.
		assertTrue(o.ordertime, o.ordertime.matches("\\d{4}-\\d\\d-\\d\\d \\d+:\\d\\d"));
		waitFor(() -> text(payOrder, R.id.priceCountTv).equals("支付金额  49.0元"));
	}

	/** Picks the customer's address on the select screen that the address line opens. */
	static void pickAddress(PayTakeoutActivity pay) throws Exception {
		pay.findViewById(R.id.addressTv).performClick();
		answer(pay, TakeoutAddressSelectActivity.class, select -> {
			// A Consumer cannot throw checked exceptions, so tapRow's Exception is rethrown as an
			// AssertionError that still fails the test.
			try {
				tapRow(list(select, R.id.takeoutAdd_listview), "张三");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Checks out 2 红烧肉套餐 and 1 紫菜蛋汤 of shop 4 to the address, and submits: the order is 49.0. */
	static TakeoutPayOrderActivity placeOrder() throws Exception {
		final PayTakeoutActivity pay = checkout("4", "南通快餐", "红烧肉套餐", "红烧肉套餐", "紫菜蛋汤");
		pickAddress(pay);
		pay.findViewById(R.id.pay_order_pay_btn).performClick();
		// The pay form finishes once the server accepts the order and then starts the online pay
		// screen.
		waitFor(() -> pay.isFinishing());
		TakeoutPayOrderActivity payOrder = follow(pay, TakeoutPayOrderActivity.class);
		settle();
		return payOrder;
	}

	@Test
	public void j36_balanceAndAlipayPayTheTakeoutOrderAndTheShareScreenShowsIt() throws Exception {
		// A balance of 30 covers part of the 49.0 order, leaving 49.0 − 30.0 = 19.0 to pay online.
		customer("77", "13800000001").balance = 30;
		final TakeoutPayOrderActivity payOrder = placeOrder();
		waitFor(() -> text(payOrder, R.id.yue_tv).equals("余额  30.0元"));
		assertEquals("余额  30.0元", text(payOrder, R.id.yue_tv));
		payOrder.findViewById(R.id.pay_order_yue).performClick();
		assertEquals("￥30.0", text(payOrder, R.id.realYuePayTv));
		assertEquals("￥19.0", text(payOrder, R.id.onlinePayTv));
		payOrder.findViewById(R.id.pay_online_zfb).performClick();
		// Makes the Alipay payment succeed; the unpaid-ways test shows the failure path when it is
		// not set.
		PayTask.setPaid(true);
		payOrder.findViewById(R.id.pay_order_pay_btn).performClick();
		waitFor(() -> payOrder.isFinishing());

		PayTakeoutOrderShareActivity share = follow(payOrder, PayTakeoutOrderShareActivity.class);
		Store.Order o = StubServer.store().orders("77").get(0);
		assertEquals("1", o.state);
		assertEquals(49.0, o.paid, 0.001);
		assertEquals(0, StubServer.store().balance("77"), 0.001);
		// Both legs carry state 0, the state of a paid attempt here; the failed attempts in the
		// other tests carry 1.
		assertEquals("YE 30.0 0;ZFB 19.0 0;", legs(o.orderid));
		assertEquals("南通快餐", text(share, R.id.order_name));
		assertEquals(o.orderid, text(share, R.id.order_id));
		assertTrue(lines(list(share, R.id.order_listview)), lines(list(share, R.id.order_listview)).contains("红烧肉套餐"));
		// The cart for shop 4 is empty once the order is paid.
		assertEquals(0, UHCar.getInstance().findOrderCount("4"), 0);
	}

	@Test
	public void j36_balanceAndWeChatCancelledThenPaidChargesTheBalanceOnce() throws Exception {
		customer("77", "13800000001").balance = 30;
		final TakeoutPayOrderActivity payOrder = placeOrder();
		final View payBtn = payOrder.findViewById(R.id.pay_order_pay_btn);
		waitFor(() -> text(payOrder, R.id.yue_tv).equals("余额  30.0元"));
		payOrder.findViewById(R.id.pay_order_yue).performClick();
		payOrder.findViewById(R.id.pay_online_wx).performClick();
		// drain() clears screens started earlier, so only those the next pay attempt starts remain
		// to be followed.
		drain(payOrder);
		payByWeChat(payOrder);
		// The first WeChat attempt is cancelled, and the balance is not charged: the customer
		// still has 30.
		waitFor(() -> "您已放弃使用微信支付！".equals(ShadowToast.getTextOfLatestToast()) && payBtn.isEnabled());
		settle();
		assertEquals(30, StubServer.store().balance("77"), 0.001);

		// The WeChat answer now is 0, the SDK's success code, so the second attempt pays.
		WXAPIFactory.payAnswer(0);
		payByWeChat(payOrder);
		waitFor(() -> payOrder.isFinishing());
		follow(payOrder, PayTakeoutOrderShareActivity.class);
		Store.Order o = StubServer.store().orders("77").get(0);
		assertEquals("1", o.state);
		assertEquals(49.0, o.paid, 0.001);
		assertEquals(0, StubServer.store().balance("77"), 0.001);
		// Four legs: the cancelled attempt's balance and WeChat legs in state 1, then the paid
		// attempt's in state 0; the balance is charged once, ending at 0.
		assertEquals("YE 30.0 1;WX 19.0 1;YE 30.0 0;WX 19.0 0;", legs(o.orderid));
	}

	@Test
	public void j37_addressesAreAddedWithThePositionEditedAndDeletedFromMyPage() throws Exception {
		customer("77", "13800000001");
		final CenterActivity center = start(CenterActivity.class);
		clickOnClick(center, "外卖地址");
		signIn(center, "13800000001");
		// The first tap only met the login check; after signing in, the same tap opens the address
		// list.
		clickOnClick(center, "外卖地址");
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(TakeoutAddressActivity.class.getName(), next.getComponent().getClassName());
		// Built with a controller from the captured intent so the list can later be paused and
		// resumed to reload.
		ActivityController<TakeoutAddressActivity> list = Robolectric.buildActivity(TakeoutAddressActivity.class, next).setup();
		final TakeoutAddressActivity addresses = list.get();
		final AbsListView rows = list(addresses, R.id.takeoutAdd_listview);
		waitFor(() -> lines(rows).equals("张三 13900000000 南通市崇川区青年路1号\n"));

		addresses.findViewById(R.id.takeoutadd_new).performClick();
		final NewTakeoutAddressActivity add = follow(addresses, NewTakeoutAddressActivity.class);
		((EditText) add.findViewById(R.id.linkmanEt)).setText("李四");
		((EditText) add.findViewById(R.id.linkEt)).setText("13700000000");
		// The next locate returns this fix; its description has spaces that the form drops, as the
		// address asserted below shows.
		LocationManagerProxy.setLocation(LocationManagerProxy.location(31.98, 120.89, "江苏省", "南通市", "崇川区", "320602",
				"0513", "江苏省南通市崇川区 人民中路 20号"));
		clickOnClick(add, "定位");
		waitFor(() -> text(add, R.id.addressEt).equals("江苏省南通市崇川区人民中路20号"));
		add.navigationBar.rightBtn.performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("新增地址成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, StubServer.store().addresses("77").size());

		// Resuming the list reloads it from the server, now with the new address.
		list.pause().resume();
		waitFor(() -> lines(rows).contains("李四 13700000000 江苏省南通市崇川区人民中路20号\n"));
		tapRow(rows, "李四");
		final TakeoutAddressDetaileActivity edit = follow(addresses, TakeoutAddressDetaileActivity.class);
		assertEquals("江苏省南通市崇川区人民中路20号", text(edit, R.id.addressEt));
		((EditText) edit.findViewById(R.id.linkEt)).setText("13700000001");
		edit.navigationBar.rightBtn.performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改地址成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13700000001", StubServer.store().addresses("77").get(1).link);

		tapRow(rows, "张三");
		final TakeoutAddressDetaileActivity del = follow(addresses, TakeoutAddressDetaileActivity.class);
		clickOnClick(del, "删除地址");
		waitFor(() -> del.isFinishing());
		assertEquals("删除地址成功！", ShadowToast.getTextOfLatestToast());
		// After the first address is deleted the new one is the customer's only address.
		assertEquals("李四", StubServer.store().addresses("77").get(0).linkman);
		assertEquals(1, StubServer.store().addresses("77").size());
	}

	/** Forgets the screens started so far, so that only what comes next is followed. */
	static void drain(Activity a) {
		// Loops until the plain and for-result started-activity queues are both empty; the body is
		// empty because each check itself pops an entry.
		while (shadowOf(a).getNextStartedActivity() != null || shadowOf(a).getNextStartedActivityForResult() != null) {
			// dropped
		}
	}

	/** Clicks the view showing text, as its android:onClick wiring does. */
	static void clickOnClick(Activity a, String text) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		// Searches the whole window for views showing the text; exactly one match is required so
		// the click cannot land on the wrong view.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		// performClick returns true only when a click listener ran, proving the onClick wiring is
		// there.
		assertTrue(found.get(0).performClick());
		settle();
	}

	@Test
	public void confirmNeedsSignInAndABoundPhoneAndClearEmptiesTheCart() throws Exception {
		ActivityController<TakeoutCreateOrderActivity> menu = menuOf("4", "南通快餐", "红烧肉套餐");
		tapRow(list(menu.get(), R.id.takeout_create_order_listview), "红烧肉套餐");
		menu.get().findViewById(R.id.takeout_order_layout).performClick();
		TakeoutConfirmOrderActivity confirm = follow(menu.get(), TakeoutConfirmOrderActivity.class);
		View next = confirm.findViewById(R.id.takeout_confirm_order_next_step);
		next.performClick();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		// a QQ account has no phone number yet
		UMServiceFactory.setSignedInUid("qq-5");
		try {
			LoginActivity login = follow(confirm, LoginActivity.class);
			login.findViewById(R.id.login_qq_iv).performClick();
			waitFor(() -> CenterModel.getInstance().isLogin);
		} finally {
			UMServiceFactory.setSignedInUid(null);
		}
		next.performClick();
		// Signed in but without a bound phone, next-step asks for binding and opens the bind
		// screen.
		assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
		follow(confirm, BindMobileActivity.class);

		// The right button clears the cart: totals drop to 0 and next-step is disabled.
		confirm.navigationBar.rightBtn.performClick();
		assertEquals("共计0.0元，0份菜", text(confirm, R.id.takeout_confirm_order_info));
		assertFalse(next.isEnabled());
		assertEquals("", lines(list(confirm, R.id.takeout_confirm_order_listview)));
		menu.pause().resume();
		settle();
		assertEquals(View.GONE, menu.get().findViewById(R.id.takeout_order_layout).getVisibility());
		// the dish shown on the menu no longer has its bowl marked
		View row = list(menu.get(), R.id.takeout_create_order_listview).getChildAt(0);
		assertEquals("红烧肉套餐", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The bowl shows the plain wan drawable again, compared by resource id.
		assertEquals(R.drawable.wan, shadowOf(((ImageView) row.findViewById(R.id.wan)).getDrawable()).getCreatedFromResId());
		assertEquals(0, UHCar.getInstance().findOrderCount("4"), 0);
	}

	@Test
	public void checkoutNeedsAContactRemembersItAndCashOnDeliveryGoesToTheShareScreen() throws Exception {
		customer("77", "13800000001");
		final PayTakeoutActivity pay = checkout("5", "一杯茶饮", "珍珠奶茶", "珍珠奶茶");
		// shop 5 takes 90% of 24.0
		assertEquals("￥21.6元 (9折)", text(pay, R.id.priceCountShowTv));
		// The undiscounted 24.0 stays visible beside the 21.6 price.
		assertEquals("￥24.0元", text(pay, R.id.totalfee));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.totalfee).getVisibility());
		pay.findViewById(R.id.pay_order_pay_btn).performClick();
		// Without a contact the order is refused on the device; settling then confirms nothing
		// reached the server.
		assertEquals("请选择送餐的联系方式！", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, StubServer.store().orders("77").size());

		pickAddress(pay);
		pay.findViewById(R.id.pay_order_pay_btn).performClick();
		waitFor(() -> pay.isFinishing());
		PayTakeoutOrderShareActivity share = follow(pay, PayTakeoutOrderShareActivity.class);
		Store.Order o = StubServer.store().orders("77").get(0);
		// Cash on delivery: nothing is paid online, no online pay screen opens, and the order is
		// stored with preferentialprice 24.0.
		assertEquals(0, o.payprice, 0);
		assertEquals(24.0, o.preferentialprice, 0.001);
		assertEquals("一杯茶饮", text(share, R.id.order_name));
		assertEquals(o.orderid, text(share, R.id.order_id));
		assertEquals(0, UHCar.getInstance().findOrderCount("5"), 0);

		// the next checkout starts with the contact of this one
		PayTakeoutActivity again = checkout("4", "南通快餐", "紫菜蛋汤");
		assertEquals("张三", text(again, R.id.linkmanTv));
		assertEquals("南通市崇川区青年路1号", text(again, R.id.addressTv));
	}

	@Test
	public void unpaidOnlineWaysLeaveTheOrderOpenUntilUnionPayPays() throws Exception {
		customer("77", "13800000001");
		final TakeoutPayOrderActivity payOrder = placeOrder();
		final View payBtn = payOrder.findViewById(R.id.pay_order_pay_btn);
		// With a balance of 0 the balance option is disabled, and paying without an online way
		// only toasts.
		assertFalse(payOrder.findViewById(R.id.pay_order_yue).isEnabled());
		payBtn.performClick();
		assertEquals("请先选择在线支付方式！", ShadowToast.getTextOfLatestToast());

		payOrder.findViewById(R.id.pay_online_zfb).performClick();
		payBtn.performClick();
		// Alipay fails while it is not set to paid, and the pay button is re-enabled for another
		// try.
		waitFor(() -> "很抱歉，支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast()) && payBtn.isEnabled());

		payOrder.findViewById(R.id.pay_online_wx).performClick();
		drain(payOrder);
		payByWeChat(payOrder);
		waitFor(() -> "您已放弃使用微信支付！".equals(ShadowToast.getTextOfLatestToast()) && payBtn.isEnabled());

		payOrder.findViewById(R.id.pay_online_yl).performClick();
		drain(payOrder);
		payBtn.performClick();
		waitFor(() -> shadowOf(payOrder).peekNextStartedActivityForResult() != null);
		// The UnionPay screen finishes without doing anything, which the app reports as a cancel.
		answer(payOrder, PayActivity.class, yl -> { });
		assertEquals("您已取消了使用银联支付！", ShadowToast.getTextOfLatestToast());
		Store.Order o = StubServer.store().orders("77").get(0);
		assertEquals("0", o.state);
		assertEquals(0, o.paid, 0);
		String failed = "";
		for (Store.Payment p : StubServer.store().payments(o.orderid)) {
			failed += p.paytype + " " + p.paystate + ";";
		}
		// Each failed way leaves a leg in state 1, in the order tried, and the order stays unpaid
		// with state 0.
		assertEquals("ZFB 1;WX 1;YL 1;", failed);

		// The next UnionPay run pays; o is the stored object itself, so its fields show the update
		// without a reload.
		PayActivity.setPaid(true);
		drain(payOrder);
		payBtn.performClick();
		waitFor(() -> shadowOf(payOrder).peekNextStartedActivityForResult() != null);
		answer(payOrder, PayActivity.class, yl -> { });
		waitFor(() -> payOrder.isFinishing());
		follow(payOrder, PayTakeoutOrderShareActivity.class);
		assertEquals("1", o.state);
		assertEquals(49.0, o.paid, 0.001);
	}

	@Test
	public void aWeChatPaymentWhoseRecordTheNetworkLosesSaysSoAndFreesThePayButton() throws Exception {
		customer("77", "13800000001");
		final TakeoutPayOrderActivity payOrder = placeOrder();
		final View payBtn = payOrder.findViewById(R.id.pay_order_pay_btn);
		payOrder.findViewById(R.id.pay_online_wx).performClick();
		drain(payOrder);
		WXAPIFactory.payAnswer(0);
		payBtn.performClick();
		// The WeChat pay answers success, but the server goes down before the app records it;
		// following WXPayEntryActivity delivers the result, whose server call fails with the
		// network toast and frees the button.
		waitFor(() -> shadowOf(payOrder).peekNextStartedActivity() != null);
		StubServer.stop();
		follow(payOrder, WXPayEntryActivity.class);
		waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && payBtn.isEnabled());
	}

	@Test
	public void thePayScreenTakesAFractionalAmountUnderALocaleWithADecimalComma() throws Exception {
		Locale locale = Locale.getDefault();
		// Under Locale.GERMANY the default formatting writes decimals with a comma; the screen
		// must still show 21.6, and finally restores the default for the tests that follow.
		Locale.setDefault(Locale.GERMANY);
		try {
			TakeoutPayOrderActivity payOrder = start(TakeoutPayOrderActivity.class, new Intent().putExtra("needPayPrice", 21.6));
			assertEquals("支付金额  21.6元", text(payOrder, R.id.priceCountTv));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aPositionWithoutADescriptionIsTakenOnTheEditForm() throws Exception {
		TakeoutAddressDetaileActivity edit = start(TakeoutAddressDetaileActivity.class, new Intent());
		AMapLocation fix = LocationManagerProxy.location(31.98, 120.89, "江苏省", "南通市", "崇川区", "320602", "0513", "");
		// An empty description and an empty extras Bundle; locating must still store the latitude
		// in HomeModel.
		fix.setExtras(new Bundle());
		LocationManagerProxy.setLocation(fix);
		clickOnClick(edit, "定位");
		assertEquals(31.98, HomeModel.getInstance().lat, 0.001);
	}

	@Test
	public void aSecondLocateWithNoPositionStopsAfterTwelveSeconds() throws Exception {
		TakeoutAddressDetaileActivity edit = start(TakeoutAddressDetaileActivity.class, new Intent());
		LocationManagerProxy.setLocation(LocationManagerProxy.location(31.98, 120.89, "江苏省", "南通市", "崇川区", "320602",
				"0513", "南通市人民中路20号"));
		clickOnClick(edit, "定位");
		// The second locate gets no fix, so the progress text stays up until the looper is
		// advanced the full 12 seconds.
		LocationManagerProxy.setLocation(null);
		clickOnClick(edit, "定位");
		assertTrue(texts(edit).contains("正在获取当前位置"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertFalse(texts(edit).contains("正在获取当前位置"));
	}

	@Test
	public void addressFormsNeedEveryFieldAndShowTheServersRefusal() throws Exception {
		Store.Customer c = customer("77", "13800000001");
		logIn(start(LoginActivity.class), "13800000001", "abc123");

		final NewTakeoutAddressActivity add = start(NewTakeoutAddressActivity.class);
		((EditText) add.findViewById(R.id.linkmanEt)).setText("李四");
		((EditText) add.findViewById(R.id.linkEt)).setText("13700000000");
		// Without an address the form shows an alert naming all three required fields and sends
		// nothing.
		add.navigationBar.rightBtn.performClick();
		assertEquals("联系人、联系电话及送餐地址均不能为空！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the password was changed elsewhere: the server refuses
		c.password = "other1";
		((EditText) add.findViewById(R.id.addressEt)).setText("南通市崇川区人民中路20号");
		add.navigationBar.rightBtn.performClick();
		// The server refuses, the form stays open, and the customer still has only the one seeded
		// address.
		waitFor(() -> "新增地址失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		assertEquals(1, StubServer.store().addresses("77").size());

		// an address deleted meanwhile cannot be changed
		c.password = "abc123";
		// Address 99 matches no row in the store, so both update and delete fail and the edit
		// screen stays open.
		Intent gone = new Intent().putExtra("addressid", "99").putExtra("linkman", "王五").putExtra("link", "13600000000")
				.putExtra("address", "南通市");
		final TakeoutAddressDetaileActivity edit = start(TakeoutAddressDetaileActivity.class, gone);
		edit.navigationBar.rightBtn.performClick();
		waitFor(() -> "修改地址失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		clickOnClick(edit, "删除地址");
		waitFor(() -> "删除地址失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
	}
}
