/*
 * Drives the promotion screens under Robolectric against the stub server's seeded store. It covers
 * the city's promotion list, a promotion's detail page with its call, share, favourite and shop
 * buttons, the home tile that offers a table scan, and paging of the list. Each test reaches its
 * screens through AppTest helpers such as home(), follow(), tapRow() and waitFor(). It then reads
 * back what the app did from Robolectric shadows, the latest toast, the WXAPIFactory.SENT list and
 * the BusinessModel singleton. detail() makes every detail-page assert wait until the page's HTML
 * has been handed to its WebView.
 */
package cn.mirilix.uhuo.promotion;

import static cn.mirilix.uhuo.business.BusinessTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.user.LoginActivity;
import stubserver.Store;
import stubserver.StubServer;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** J22: the city's promotions, a promotion's page and what it offers. */
public class PromotionTest extends AppTest {

	/**
	 * Blocks until the detail page's WebView has received data through loadDataWithBaseURL, then
	 * settles queued work, so callers click the page's buttons only after its data has loaded; it
	 * returns the same activity so calls can be chained.
	 */
	static PromotionDetailActivity detail(final PromotionDetailActivity d) throws Exception {
		waitFor(() -> shadowOf((WebView) d.findViewById(R.id.promotion_detail_webview)).getLastLoadDataWithBaseURL() != null);
		settle();
		return d;
	}

	/**
	 * Returns the i-th request recorded in WXAPIFactory.SENT, in send order; the cast holds for
	 * both the share and the favourite, which this file expects to go out as SendMessageToWX
	 * requests.
	 */
	static SendMessageToWX.Req sent(int i) {
		return (SendMessageToWX.Req) WXAPIFactory.SENT.get(i);
	}

	@Test
	public void j22CityPromotionsDetailShopCallShareFavourite() throws Exception {
		// Registers customer 900 with the stub server without signing in, so the later favourite
		// tap meets the login check and the login can then succeed with these credentials.
		customer("900", "13812345678", "secret");
		HomeActivity home = home();
		home.findViewById(R.id.home_sort_activity).performClick();
		PromotionActivity list = follow(home, PromotionActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.promotion_listview);
		// Rows arrive from the server asynchronously; waiting for a non-empty list keeps the title
		// and row asserts from reading an empty adapter.
		waitFor(() -> lv.getCount() > 0);
		assertEquals("活动", list.navigationBar.title.getText().toString());
		// the city's running promotions; the ended one and other cities' are not listed
		assertEquals("江海人家\n江海人家午市8.8折\n2015-01-01--2099-12-31\n|濠河西餐厅\n濠河西餐厅双人套餐\n2015-01-01--2099-12-31\n|"
				+ "南通快餐\n南通快餐满30减5\n2015-01-01--2099-12-31\n|南通美食节\n2015-01-01--2099-12-31\n|"
				+ "江海人家\n江海人家新菜上市\n2015-01-01--2099-12-31\n|", rows(lv));

		// The tapped row is expected to open the second stored activity, which is why the HTML
		// compared below is activities.get(1).context.
		tapRow(lv, "濠河西餐厅双人套餐");
		PromotionDetailActivity d = detail(follow(list, PromotionDetailActivity.class));
		assertEquals(StubServer.store().activities.get(1).context,
				shadowOf((WebView) d.findViewById(R.id.promotion_detail_webview)).getLastLoadDataWithBaseURL().data);

		// btn2 shows the call popup; its phone_call_btn starts an ACTION_DIAL intent carrying the
		// shop's number, read here as the next started activity.
		d.findViewById(R.id.promotion_detail_btn2).performClick();
		d.findViewById(R.id.phone_call_btn).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:051385110002", dial.getDataString());

		// share to a WeChat friend through the share popup
		d.findViewById(R.id.promotion_detail_btn4).performClick();
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.share_weixin).performClick();
		assertFalse(popup().isShowing());
		assertEquals(1, WXAPIFactory.SENT.size());
		// Scene 0 is the WeChat SDK's chat-session scene; the favourite further down must go out
		// with scene 2, the SDK's favourite scene, and the same page URL.
		assertEquals(0, sent(0).scene);
		assertEquals("濠河西餐厅", sent(0).message.title);
		assertEquals("濠河西餐厅双人套餐", sent(0).message.description);
		assertEquals("http://app.shop.example/Activity.htm?activeid=2", ((WXWebpageObject) sent(0).message.mediaObject).webpageUrl);

		// the favourite asks for a login first
		d.findViewById(R.id.promotion_detail_btn3).performClick();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		// Still one message: without a login the favourite tap only toasts and pushes the login
		// screen, sending nothing.
		assertEquals(1, WXAPIFactory.SENT.size());
		logIn(follow(d, LoginActivity.class), "13812345678", "secret");
		d.findViewById(R.id.promotion_detail_btn3).performClick();
		assertEquals(2, WXAPIFactory.SENT.size());
		assertEquals(2, sent(1).scene);
		assertEquals("http://app.shop.example/Activity.htm?activeid=2", ((WXWebpageObject) sent(1).message.mediaObject).webpageUrl);

		// Opened from the list, btn1 leads straight to the shop screen with no scan popup, unlike
		// the home-tile case in the next test.
		d.findViewById(R.id.promotion_detail_btn1).performClick();
		final BusinessDetailActivity shop = follow(d, BusinessDetailActivity.class);
		waitFor(() -> texts(shop).contains("濠河西餐厅"));
		assertEquals("2", BusinessModel.getInstance().shopid);
		// Back finishes only the detail page; the shop screen started above is a separate
		// activity.
		d.findViewById(R.id.promotion_detail_back_btn).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void homeTileAsksToScanOrGoToTheShop() throws Exception {
		// No customer is signed in here, which matters for the scan branch below.
		HomeActivity home = home();
		// the tile of showorder 1: 濠河西餐厅双人套餐
		home.findViewById(R.id.home_promotion1_linear).performClick();
		PromotionDetailActivity d = detail(follow(home, PromotionDetailActivity.class));
		d.findViewById(R.id.promotion_detail_btn1).performClick();
		assertTrue(popup().isShowing());
		// Back must first close the popup and leave the page running, so a user is not thrown off
		// the page by dismissing it.
		d.onBackPressed();
		assertFalse(popup().isShowing());
		assertFalse(d.isFinishing());

		d.findViewById(R.id.promotion_detail_btn1).performClick();
		// no skips scanning and opens the promotion's own shop, so BusinessModel gets shopid 2.
		popup().getContentView().findViewById(R.id.no).performClick();
		follow(d, BusinessDetailActivity.class);
		assertEquals("2", BusinessModel.getInstance().shopid);

		// scanning a table's code (not logged in) opens that shop for that desk
		d.findViewById(R.id.promotion_detail_btn1).performClick();
		popup().getContentView().findViewById(R.id.yes).performClick();
		// yes starts the ZXing scanner for a result; the test answers that request itself with
		// RESULT_OK and a SCAN_RESULT extra.
		Intent scan = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(d).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QRSID0000000100000101ED"));
		final BusinessDetailActivity shop = follow(d, BusinessDetailActivity.class);
		// The scanned code overrides the promotion's shop: BusinessModel now holds the shop and
		// desk the asserts expect for this code, not shopid 2.
		assertEquals("00000001", BusinessModel.getInstance().shopid);
		assertEquals("101", BusinessModel.getInstance().qrDeskid);
		waitFor(() -> texts(shop).contains("江海人家"));
	}

	@Test
	public void promotionWithoutShopAndPagedList() throws Exception {
		// Adds 18 running activities of shop 1 in city 3206 with ids 810 to 827; with the 5 seeded
		// ones the city has 23, so the first page shows 20 and the next page adds 3.
		for (int i = 10; i < 28; i++) {
			Store.Activity a = new Store.Activity();
			a.activitid = "8" + i;
			a.shopid = "1";
			a.cityid = "3206";
			a.title = "周末特惠" + i;
			a.context = "<p>" + i + "</p>";
			a.starttime = "2015-01-01";
			a.endtime = "2099-12-31";
			// showorder follows i, and the test expects the activity with showorder 27 to end the
			// fully loaded list.
			a.showorder = "" + i;
			StubServer.store().activities.add(a);
		}
		PromotionActivity list = start(PromotionActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.promotion_listview);
		waitFor(() -> lv.getCount() > 0);
		assertEquals(20, lv.getCount());
		// Scrolling to the last row triggers the next-page request; the 40 idle steps of 50 ms
		// advance the looper 2 seconds so the smooth scroll finishes before the count is awaited.
		lv.smoothScrollToPosition(19);
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		waitFor(() -> lv.getCount() == 23);
		assertTrue(rows(lv).endsWith("|江海人家\n周末特惠27\n2015-01-01--2099-12-31\n|"));

		// 南通美食节 belongs to no shop: no number to call, no shop to go to
		tapRow(lv, "南通美食节");
		// This activity's row has no shop-name line in the list, matching the missing shop that
		// the two checks below rely on.
		PromotionDetailActivity d = detail(follow(list, PromotionDetailActivity.class));
		d.findViewById(R.id.promotion_detail_btn2).performClick();
		// With no number the call button only toasts, and btn1 starts no activity, which a null
		// next started activity proves.
		assertEquals("暂无号码!", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.promotion_detail_btn1).performClick();
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}
}
