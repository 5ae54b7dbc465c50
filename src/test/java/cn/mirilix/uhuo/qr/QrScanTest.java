/*
 * Covers scanning a table's QR code: the scan intent sent to the ZXing app, how the app routes a
 * code either to a shop page for a desk or to a booking waiting for a table, ordering at that
 * desk, and the scan offer on promotion pages and the home banner. scan() answers the scanner
 * request an activity left pending, next() and detail() wait for the screen the server's answer
 * opens, and booking() seeds an open booking in the stub store. All steps share StubServer.store()
 * and the BusinessModel singleton, whose shopid and qrDeskid the asserts read after each scan.
 */
package cn.mirilix.uhuo.qr;

import static cn.mirilix.uhuo.business.DineInOrderTest.MOBILE;
import static cn.mirilix.uhuo.business.DineInOrderTest.PASSWORD;
import static cn.mirilix.uhuo.business.DineInOrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.business.ConfirmMenuActivity;
import cn.mirilix.uhuo.business.ConfirmOrderActivity;
import cn.mirilix.uhuo.business.CreateOrderActivity;
import cn.mirilix.uhuo.business.PayOrderShareActivity;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.mirilix.uhuo.promotion.PromotionDetailActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import stubserver.Store;
import stubserver.StubServer;

public class QrScanTest extends AppTest {

	/** Answers the scanner app that from asked for with the text it read. */
	static void scan(Activity from, String text) {
		// Takes the pending for-result request and checks it is the scanner's SCAN action before
		// answering it.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", asked.intent.getAction());
		// Robolectric also lists a for-result start among plain started activities, so it is
		// popped here too; otherwise a later follow() or next() would take the scanner intent
		// instead of the screen the scan leads to.
		shadowOf(from).getNextStartedActivity();
		// The text goes under SCAN_RESULT, the extra the scanner app answers with.
		shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
	}

	/** The screen from opens once the server has answered. */
	static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		// The screen starts only after the server's asynchronous answer; peeking leaves it queued
		// so follow() can take it and check its class.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, cls);
	}

	static BusinessDetailActivity detail(Activity from) throws Exception {
		final BusinessDetailActivity detail = next(from, BusinessDetailActivity.class);
		// Waits until the shop's name shows, meaning its details have loaded; it therefore only
		// serves scans that lead to the shop named 江海人家.
		waitFor(() -> "江海人家".equals(text(detail, R.id.business_detail_name)));
		return detail;
	}

	/** An open booking of the customer at shop 1 that no table has taken yet. */
	static Store.Order booking(Store.Customer c) {
		// An order of type YD with no desk, dated ahead; while it is in the store, scanning this
		// shop's table leads to QrOrderDetailActivity rather than the shop page. Its one line
		// costs 88 against an original 98, matching the 88.0 total j32 expects.
		Store.Order o = new Store.Order();
		o.orderid = "5001";
		o.type = "YD";
		o.customerid = c.id;
		o.shopid = "1";
		o.ordertime = "2030-01-02 18:30";
		o.personnumber = "2";
		o.preferentialprice = 88;
		Store.OrderLine l = new Store.OrderLine();
		l.foodtypeid = "11";
		l.foodtype = "热菜";
		l.foodid = "1001";
		l.priceid = "1001";
		l.foodname = "红烧河豚";
		l.per = "元/份";
		l.price = 88;
		l.priprice = 98;
		l.number = 1;
		o.lines.add(l);
		// Added directly to the store's order list, so the app sees it on its next server call;
		// the same object is returned so tests can read the deskid written into it.
		StubServer.store().orders.add(o);
		return o;
	}

	@Test
	public void j31ScanATableAndOrderAtIt() throws Exception {
		Store.Customer me = customer("9001", MOBILE, PASSWORD);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.home_sort_scan);
		scan(home, "QRSID0000000100000102ED");
		// With no open booking the code leads to the shop page, and qrDeskid keeps the desk from
		// the code.
		BusinessDetailActivity detail = detail(home); // no open booking: the shop, for that table
		assertEquals("102", BusinessModel.getInstance().qrDeskid);

		click(detail, R.id.business_detail_pointmenu_btn);
		final CreateOrderActivity menu = follow(detail, CreateOrderActivity.class);
		waitFor(() -> texts(menu).contains("麻婆豆腐"));
		tapRow((AdapterView<?>) menu.findViewById(R.id.create_order_text_listview), "麻婆豆腐");
		click(menu, R.id.confirm_order_btn);
		ConfirmMenuActivity confirm = follow(menu, ConfirmMenuActivity.class);
		click(confirm, R.id.confirm_order_next_step);
		final ConfirmOrderActivity order = follow(confirm, ConfirmOrderActivity.class);
		// The confirm page shows desk name A2 for desk 102, labels the time as order time, and
		// hides the prepay row for an order placed at a table.
		waitFor(() -> "A2".equals(text(order, R.id.deskTv)));
		assertEquals("下单时间：", text(order, R.id.timeLb));
		assertEquals(View.GONE, order.findViewById(R.id.confirm_order_pripay).getVisibility());

		click(order, R.id.confirm_order_ok_btn);
		waitFor(() -> order.isFinishing());
		// The stored order holds desk 102 and nothing paid yet; preferentialprice 18.0 is the one
		// dish tapped once.
		Store.Order held = StubServer.store().orders(me.id).get(0);
		assertEquals("102", held.deskid);
		assertEquals(0.0, held.payprice, 0);
		assertEquals(18.0, held.preferentialprice, 0);

		PayOrderShareActivity share = follow(order, PayOrderShareActivity.class);
		assertEquals("A2", text(share, R.id.deskNameTv));
		assertEquals(View.GONE, share.findViewById(R.id.priceLb).getVisibility());
		share.onWindowFocusChanged(true); // the system gives the new window focus
		popup(R.id.paysure_cancle).performClick(); // pay later
		// Paying later returns to the home screen and finishes the share screen.
		assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
	}

	@Test
	public void j32ConfirmTheBookingWaitingForTheScannedTable() throws Exception {
		Store.Customer me = customer("9001", MOBILE, PASSWORD);
		Store.Order booked = booking(me);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.home_sort_scan);
		scan(home, "QRSID0000000100000101ED");
		// The signed-in customer has a deskless booking at this shop, so the scan opens the
		// booking's confirm screen instead of the shop page.
		final QrOrderDetailActivity qr = next(home, QrOrderDetailActivity.class);
		assertEquals("订单编号：5001", text(qr, R.id.order_detail_num));
		assertEquals("预定时间：2030-01-02 18:30", text(qr, R.id.order_detail_time));
		assertEquals("总金额： ￥88.0", text(qr, R.id.order_detail_total_price));
		assertTrue(rows((AdapterView<?>) qr.findViewById(R.id.order_detail_listview)).contains("红烧河豚"));

		click(qr, R.id.order_detail_confirm);
		waitFor(() -> qr.isFinishing());
		assertEquals("恭喜，已成功下单！", ShadowToast.getTextOfLatestToast());
		// Confirming writes the scanned desk into the stored booking, the same object booking()
		// returned.
		assertEquals("101", booked.deskid);
	}

	@Test
	public void onlyATableCodeLeadsOnAndARefusedConfirmStays() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		// Three texts that are not accepted as table codes; after each, settle() lets the handling
		// finish, no screen may start, and the assert message names the failing text.
		for (String notACode : new String[] { "hello", "QRSID000000010000ED", "EDQRSID0000000100000101" }) {
			click(home, R.id.home_sort_scan);
			scan(home, notACode);
			settle();
			assertNull(notACode, shadowOf(home).getNextStartedActivity());
		}
		// not signed in: the shop itself; desk 00000000 means no table
		click(home, R.id.home_sort_scan);
		scan(home, "QRSID0000000100000000ED");
		detail(home);
		// The desk is cleared to an empty string, not null.
		assertEquals("", BusinessModel.getInstance().qrDeskid);

		// a booking confirmed with a table of another shop is refused
		Store.Customer me = customer("9001", MOBILE, PASSWORD);
		Store.Order booked = booking(me);
		logIn(start(LoginActivity.class), MOBILE, PASSWORD);
		click(home, R.id.home_sort_scan);
		scan(home, "QRSID0000000100000201ED");
		// The confirm screen still opens for this code; only the confirm call fails, so the
		// booking keeps its empty deskid and the screen stays for a retry.
		final QrOrderDetailActivity qr = next(home, QrOrderDetailActivity.class);
		click(qr, R.id.order_detail_confirm);
		waitFor(() -> "确认下单失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", booked.deskid);
		assertTrue(!qr.isFinishing());
	}

	@Test
	public void theScanOfferOnPromotionsAndTheBanner() throws Exception {
		// a promotion tile of home: yes scans the table
		PromotionModel.getInstance().actId = "1";
		PromotionModel.getInstance().shopId = "1";
		PromotionDetailActivity promo = start(PromotionDetailActivity.class,
				new Intent().putExtra("showPop", true));
		click(promo, R.id.promotion_detail_btn1);
		popup(R.id.yes).performClick();
		scan(promo, "QRSID0000000100000103ED");
		detail(promo);
		assertEquals("103", BusinessModel.getInstance().qrDeskid);
		// no goes to the promotion's shop, without a table
		click(promo, R.id.promotion_detail_btn1);
		popup(R.id.no).performClick();
		detail(promo);
		assertEquals("", BusinessModel.getInstance().qrDeskid);

		// the banner of home asks the same
		final HomeActivity home = start(HomeActivity.class);
		// The banner's ViewPager is nested under this layout, so find() walks the view tree for
		// it.
		final android.support.v4.view.ViewPager banner = find(home.findViewById(R.id.viewhome_viewpager_linear));
		// Pages are added only after the banner's data arrives, so clicking before a child exists
		// would fail.
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		popup(R.id.yes).performClick();
		scan(home, "QRSID0000000100000101ED");
		detail(home);
		assertEquals("101", BusinessModel.getInstance().qrDeskid);
	}

	/**
	 * Depth-first search, v itself first, then children in order; returns the first ViewPager met,
	 * or null when the subtree has none.
	 */
	private static android.support.v4.view.ViewPager find(View v) {
		if (v instanceof android.support.v4.view.ViewPager) {
			return (android.support.v4.view.ViewPager) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.support.v4.view.ViewPager p = find(((android.view.ViewGroup) v).getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}
}
