/*
 * Checks the order list, order detail and review list reached from the personal centre. The
 * helpers fill StubServer's store: customer() adds the fixed customer ME, order() builds an order
 * for ME from a shop's menu and sums its price, and logIn() completes the login screen a screen
 * opened. Each test taps an entry while logged out, expects the login prompt, logs in and taps
 * again. Pages load asynchronously, so the tests wait on the list adapter's count before reading
 * rows, and scroll to the end to ask for the next page.
 */
package cn.mirilix.uhuo.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.user.LoginActivity;
import stubserver.Store;
import stubserver.StubServer;

public class OrderHistoryTest extends AppTest {

	/**
	 * Every seeded order and review uses this id, so all of them belong to the customer who logs
	 * in.
	 */
	static final String ME = "501";

	/** A customer the server knows, as registering would have left one. */
	static void customer() {
		customer(ME, "13900001111", "abc123").nick = "小明";
	}

	/** An order the server holds for the customer: priceid, count pairs from the shop's menu. */
	static Store.Order order(String id, String type, String shopid, String state, String paystate, Object... lines) {
		// lines alternates a priceid String and an Integer count; an odd length throws at lines[i
		// + 1] and a non-Integer count throws ClassCastException.
		Store.Shop s = StubServer.store().shop(shopid);
		Store.Order o = new Store.Order();
		o.orderid = id;
		o.type = type;
		o.customerid = ME;
		o.shopid = shopid;
		o.state = state;
		o.paystate = paystate;
		// The day is the id's last two digits: id 1101 gets day 01 and id 1221 gets day 21, which
		// is what orders the rows by date.
		o.ordertime = "2015-06-" + id.substring(2) + " 12:30";
		o.personnumber = "3";
		o.created = System.currentTimeMillis();
		// Every food of every type with a matching priceid adds a line, and a priceid found
		// nowhere adds nothing. preferentialprice sums price times count, and the screen's dish
		// count is the sum of counts, e.g. 1 + 3 gives 4 dishes for order 1101.
		for (int i = 0; i < lines.length; i += 2) {
			for (Store.FoodType t : s.menu) {
				for (Store.Food f : t.foods) {
					if (f.priceid.equals(lines[i])) {
						Store.OrderLine l = new Store.OrderLine(t, f);
						l.number = (Integer) lines[i + 1];
						o.lines.add(l);
						o.preferentialprice += f.price * l.number;
					}
				}
			}
		}
		StubServer.store().orders.add(o);
		return o;
	}

	/** From a screen that asked for the login screen: type the phone and password and log in. */
	static void logIn(Activity from) throws Exception {
		// Calls the inherited logIn with the LoginActivity that from opened, using the phone and
		// password customer() set.
		logIn(follow(from, LoginActivity.class), "13900001111", "abc123");
	}

	@Test
	public void myOrdersListBookingsAndTakeoutsAndOpenTheirDetail() throws Exception {
		customer();
		// A booking (YD) in state 0 at shop 1 and a takeout (WM) in state 1 at shop 4, both paid;
		// the list opens on bookings, so only one row shows.
		order("1101", "YD", "1", "0", "1", "1001", 1, "1006", 3);
		order("1102", "WM", "4", "1", "1", "4001", 2, "4003", 1);
		final CenterActivity center = start(CenterActivity.class);
		tap(center, "我的订单");
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		logIn(center);
		tap(center, "我的订单");
		final OrderActivity orders = follow(center, OrderActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.order_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		String shown = lines(list);
		// 3人 comes from personnumber, 4道菜 from the counts 1 + 3, and 未消费 from state 0.
		assertTrue(shown, shown.contains("江海人家") && shown.contains("3人,") && shown.contains("4道菜")
				&& shown.contains("￥94.0") && shown.contains("未消费"));

		shadowOf(list).performItemClick(0);
		final OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
		// The detail loads the order and its shop separately, so the test waits for both.
		waitFor(() -> texts(detail).contains("订单编号：1101") && "江海人家".equals(BusinessModel.getInstance().selectBusinessInfo.shopname));
		String d = texts(detail) + lines((ListView) detail.findViewById(R.id.order_detail_listview));
		assertTrue(d, d.contains("订单编号：1101") && d.contains("总金额: ￥94.0") && d.contains("已支付")
				&& d.contains("红烧河豚") && d.contains("白米饭"));
		assertEquals("江海人家", BusinessModel.getInstance().selectBusinessInfo.shopname);
		assertEquals(View.GONE, detail.navigationBar.rightBtn.getVisibility());

		// The takeout tab reloads the list with order 1102 only; state 1 shows as done, and 2 + 1
		// gives three dishes.
		orders.findViewById(R.id.waimai).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && lines(list).contains("南通快餐"));
		shown = lines(list);
		assertTrue(shown, shown.contains("已完成") && shown.contains("3道菜"));
		shadowOf(list).performItemClick(0);
		final OrderDetailActivity wm = follow(orders, OrderDetailActivity.class);
		waitFor(() -> texts(wm).contains("订单编号：1102"));
		settle();
		d = texts(wm) + lines((ListView) wm.findViewById(R.id.order_detail_listview));
		assertTrue(d, d.contains("红烧肉套餐") && d.contains("紫菜蛋汤"));
		// the takeout order's own shop, not the booking's seen before
		assertEquals("南通快餐", BusinessModel.getInstance().selectBusinessInfo.shopname);
		// TakeoutModel's current shop also follows the opened takeout order.
		assertEquals("4", TakeoutModel.getInstance().currentShopid);
	}

	@Test
	public void ordersComeTwentyAPageAndTheFilterKeepsOnlyMatchingRows() throws Exception {
		customer();
		// Builds 22 bookings, 1200 to 1221: even i at shop 1, odd i at shop 2, state 1 when i % 3
		// == 2, paystate 0 when i % 3 == 0.
		for (int i = 0; i < 22; i++) {
			// oldest first: 1200 unpaid open, 1201 paid open, 1202 paid settled, ...
			order("12" + (i < 10 ? "0" : "") + i, "YD", i % 2 == 0 ? "1" : "2", i % 3 == 2 ? "1" : "0",
					i % 3 == 0 ? "0" : "1", i % 2 == 0 ? "1006" : "2003", 1);
		}
		// A single unpaid takeout at shop 5, two of item 5001.
		order("1300", "WM", "5", "0", "0", "5001", 2);
		final CenterActivity center = start(CenterActivity.class);
		tap(center, "我的订单");
		logIn(center);
		tap(center, "我的订单");
		final OrderActivity orders = follow(center, OrderActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.order_listview);
		waitFor(() -> list.getAdapter().getCount() == 20);
		// Newest first: 1221 (odd, so shop 2) is the top row, and the first page holds i = 21 down
		// to 2.
		assertTrue(lines(list).startsWith("2015-06-21 12:30 濠河西餐厅"));
		// a next page lost to the network comes with the next scroll
		StubServer.stop();
		scrollToEnd(list);
		settle();
		StubServer.start();
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 22);
		scrollToEnd(list);
		settle();
		assertEquals(22, list.getAdapter().getCount());

		// filter: unpaid (paytype 0) of the first page only
		orders.navigationBar.rightBtn.performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		// Of i = 2 to 21, paystate 0 holds for 3, 6, 9, 12, 15, 18 and 21, seven rows; choosing
		// closes the popup.
		pop.getContentView().findViewById(R.id.order_nocheck).performClick();
		assertFalse(pop.isShowing());
		waitFor(() -> list.getAdapter().getCount() == 7 && !lines(list).contains("已消费"));
		orders.navigationBar.rightBtn.performClick();
		popup().getContentView().findViewById(R.id.order_done).performClick();
		// The done filter also gives seven rows: state 1 holds for i = 2, 5, 8, 11, 14, 17 and 20.
		waitFor(() -> list.getAdapter().getCount() == 7 && !lines(list).contains("未消费"));

		// takeout has no filter and starts over with all its orders
		orders.findViewById(R.id.waimai).performClick();
		assertEquals(View.INVISIBLE, orders.navigationBar.rightBtn.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Two dishes from the count 2, and 未支付 from paystate 0.
		assertTrue(lines(list).contains("一杯茶饮 3人, 2道菜 ￥24.0 未支付"));
		orders.findViewById(R.id.yuding).performClick();
		assertEquals(View.VISIBLE, orders.navigationBar.rightBtn.getVisibility());
		// Back on bookings the filter button returns and the list is an unfiltered first page of
		// 20.
		waitFor(() -> list.getAdapter().getCount() == 20);
	}

	@Test
	public void myReviewsShowShopTextAndTimeFifteenAPage() throws Exception {
		customer();
		// 16 reviews, the 16th at shop 2 and the rest at shop 1; the minute digit is i % 10, so i
		// = 16 gives 19:06 and i = 15 gives 19:05.
		for (int i = 1; i <= 16; i++) {
			Store.Comment c = new Store.Comment();
			c.commentid = String.valueOf(1400 + i);
			c.shopid = i == 16 ? "2" : "1";
			c.customerid = ME;
			c.msg = "第" + i + "次来";
			c.createtime = "2015-07-" + (i < 10 ? "0" : "") + i + " 19:0" + (i % 10) + ":00";
			StubServer.store().comments.add(c);
		}
		final CenterActivity center = start(CenterActivity.class);
		tap(center, "我的点评");
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		logIn(center);
		tap(center, "我的点评");
		CommentActivity mine = follow(center, CommentActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.comment_listview);
		// The first page holds the 15 newest, i = 16 down to 2; scrolling loads i = 1 as the 16th
		// row.
		waitFor(() -> list.getAdapter().getCount() == 15);
		String shown = lines(list);
		assertTrue(shown, shown.startsWith("2015-07-16 濠河西餐厅 19:06 第16次来\n2015-07-15 江海人家 19:05 第15次来\n"));
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 16);
		assertTrue(lines(list).endsWith("2015-07-01 江海人家 19:01 第1次来\n"));
	}
}
