/*
 * Drives the booking list and the shop-detail screens through their views against the in-process
 * StubServer. It asserts on the texts shown, the popups, the intents started and the records the
 * server holds. Shared helpers read the list rows, fling or pull the list, add 23 extra shops, and
 * open a shop's detail. The detail helper keeps its ActivityController in a static field so that a
 * later test step can pause and resume that screen. The tests expect the three seeded booking
 * shops in 南通 to be 江海人家, 濠河西餐厅 and 老街火锅.
 */
package cn.mirilix.uhuo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.home.PhotoActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.promotion.PromotionDetailFromBusinessActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import stubserver.Store;
import stubserver.StubServer;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Restaurant jobs J15-J21: booking list, shop detail, call, map, reviews, shop promotions. */
public class BusinessTest extends AppTest {

	/** Texts of the list's rows (a header included), rows split by '|'. */
	public static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Asking the adapter for each position without a convertView builds a fresh row, so
		// position 0 is the pull header. Counts such as 1 + 20 below therefore mean the header
		// plus twenty shops.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(texts(lv.getAdapter().getView(i, null, lv))).append('|');
		}
		return sb.toString();
	}

	/** The user flings the list to its last row and lets it stop. */
	static void flingToEnd(ListView lv) throws Exception {
		// smoothScrollToPosition animates, so the main looper's clock is advanced 40 times by 50
		// ms, two seconds in all, to let the scroll finish and any end-of-list load start. settle
		// then lets the reply come in.
		lv.smoothScrollToPosition(lv.getCount() - 1);
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		settle();
	}

	/** The detail screen detail() opened last. */
	static ActivityController<BusinessDetailActivity> detailShown;

	/** Opens the shop's detail from the booking list, as the user does. */
	public static BusinessDetailActivity detail(final String shopname) throws Exception {
		BusinessListActivity list = start(BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		waitFor(() -> rows(lv).contains(shopname));
		tapRow(lv, shopname);
		// Built by hand rather than with follow so that the controller is kept; j20 pauses and
		// resumes it to make the screen reload.
		detailShown = Robolectric.buildActivity(BusinessDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		final BusinessDetailActivity d = detailShown.get();
		// Waits for both the shop name and the reviews heading with its line break, so the detail
		// has filled in down to its reviews before any test reads it.
		waitFor(() -> texts(d).contains(shopname) && texts(d).contains("用户点评\n"));
		settle();
		return d;
	}

	@Test
	public void j15BrowseFilterSearchAndOpenShop() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.home_sort_reserve).performClick();
		// follow checks that the intent home recorded names BusinessListActivity, and starts that
		// screen from it.
		BusinessListActivity list = follow(home, BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		waitFor(() -> rows(lv).contains("老街火锅"));
		assertEquals("南通·预订", list.navigationBar.title.getText().toString());
		assertTrue(rows(lv).contains("江海人家") && rows(lv).contains("濠河西餐厅") && rows(lv).contains("60-90元"));
		assertFalse(rows(lv).contains("南通快餐") || rows(lv).contains("金陵小馆"));

		// taste filter: the types come from the server's YT list, "口味不限" first
		list.findViewById(R.id.comp_business_list_filter_btn2).performClick();
		// settle lets the popup appear before its content is read; popup() returns the window
		// shown last.
		settle();
		assertTrue(texts(popup().getContentView()).startsWith("口味不限\n中餐\n西餐\n火锅\n"));
		tap(popup().getContentView(), "火锅");
		// The filtered reply arrives later and the old rows stay until then, so the test waits for
		// a shop to leave the list instead of reading it at once.
		waitFor(() -> !rows(lv).contains("江海人家"));
		assertTrue(rows(lv).contains("老街火锅"));
		assertFalse(popup().isShowing());
		assertEquals("火锅", ((TextView) list.findViewById(R.id.comp_business_list_filter_btn2_text)).getText().toString());
		list.findViewById(R.id.comp_business_list_filter_btn2).performClick();
		settle();
		tap(popup().getContentView(), "口味不限");
		waitFor(() -> rows(lv).contains("江海人家"));

		// search box: the words narrow the list, 取消 brings all back
		list.navigationBar.rightBtn.performClick();
		// While searching, the right button reads 取消; tapping it again leaves the search and
		// reloads every shop.
		assertEquals("取消", list.navigationBar.rightBtn.getText().toString());
		list.navigationBar.searchEditText.setText("濠河");
		list.navigationBar.searchBt.performClick();
		waitFor(() -> !rows(lv).contains("江海人家"));
		assertTrue(rows(lv).contains("濠河西餐厅"));
		list.navigationBar.rightBtn.performClick();
		waitFor(() -> rows(lv).contains("江海人家"));

		// a row opens that shop's detail
		tapRow(lv, "濠河西餐厅");
		final BusinessDetailActivity detail = follow(list, BusinessDetailActivity.class);
		waitFor(() -> texts(detail).contains("南通市崇川区濠东路12号"));
		// The model takes its shopid from the tapped row; 濠河西餐厅 is shop 2.
		assertEquals("2", BusinessModel.getInstance().shopid);
	}

	@Test
	public void j15DistanceAndRecommendedFiltersAndBackClosesTheFilter() throws Exception {
		// The position matches the coordinates the map test expects for 江海人家, so that shop's
		// distance prints as 0.0m and it sorts first.
		LocationManagerProxy.setLocation(LocationManagerProxy.location(31.9851, 120.8902, "江苏省", "南通市", "崇川区", "320602", "0513", "南大街"));
		HomeActivity home = start(HomeActivity.class);
		// Waiting for a non-zero lat means the list is asked for only after the position is known.
		waitFor(() -> HomeModel.getInstance().lat != 0 && texts(home).contains("南通"));
		settle();
		home.findViewById(R.id.home_sort_reserve).performClick();
		BusinessListActivity list = follow(home, BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		// The assert that follows accepts rows in the order header, then 江海人家 at 0.0m, then 濠河西餐厅
		// at 1.x km; each [^|]* keeps a match inside one row.
		waitFor(() -> rows(lv).contains("老街火锅"));
		// nearest first, distances from where the user stands
		assertTrue(rows(lv), rows(lv).matches("(?s)[^|]*\\|[^|]*江海人家[^|]*0\\.0m[^|]*\\|[^|]*濠河西餐厅[^|]*1\\.\\dkm.*"));

		list.findViewById(R.id.comp_business_list_filter_btn1).performClick();
		settle();
		// 1公里 keeps only shops within a kilometre, so 濠河西餐厅 at about 1.x km and 老街火锅 both drop
		// out.
		tap(popup().getContentView(), "1公里");
		waitFor(() -> !rows(lv).contains("濠河西餐厅"));
		assertTrue(rows(lv).contains("江海人家") && !rows(lv).contains("老街火锅"));
		list.findViewById(R.id.comp_business_list_filter_btn1).performClick();
		settle();
		tap(popup().getContentView(), "全城");
		waitFor(() -> rows(lv).contains("老街火锅"));

		list.findViewById(R.id.comp_business_list_filter_btn3).performClick();
		settle();
		// 推荐商家 leaves only 江海人家 of the three seeded shops.
		tap(popup().getContentView(), "推荐商家");
		waitFor(() -> !rows(lv).contains("老街火锅"));
		assertTrue(rows(lv).contains("江海人家") && !rows(lv).contains("濠河西餐厅"));

		list.findViewById(R.id.comp_business_list_filter_btn3).performClick();
		settle();
		assertTrue(popup().isShowing());
		// With the popup open, the first back press only dismisses it; only the second finishes
		// the screen.
		list.onBackPressed();
		assertFalse(popup().isShowing());
		assertFalse(list.isFinishing());
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	/** 23 more booking shops in 南通, named 分店0 to 分店22: with the three seeded ones, two pages and a bit. */
	static void branches() {
		for (int i = 0; i < 23; i++) {
			Store.Shop s = new Store.Shop();
			// Ids run from 500 to 5022, all bookable in city 3206. With the three seeded shops the
			// list holds 26 shops: a first page of 20 and a second of 6.
			s.shopid = "50" + i;
			s.cityid = "3206";
			s.shopname = "分店" + i;
			s.address = "南通市分店路" + i + "号";
			s.avgprice = "30;50";
			s.booking = true;
			StubServer.store().shops.add(s);
		}
	}

	@Test
	public void j15CancellingASearchBringsBackTheFirstPage() throws Exception {
		branches();
		BusinessListActivity list = start(BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		waitFor(() -> rows(lv).contains("江海人家"));
		// nothing matches: the list empties, 取消 brings the shops back
		list.navigationBar.rightBtn.performClick();
		list.navigationBar.searchEditText.setText("无此店");
		list.navigationBar.searchBt.performClick();
		// A count of 1 is the header alone, meaning no shop matched 无此店.
		waitFor(() -> lv.getCount() == 1);
		list.navigationBar.rightBtn.performClick();
		waitFor(() -> rows(lv).contains("江海人家"));
		// 1 + 20 is the header plus the first page of all shops, not a leftover of the empty
		// search.
		assertEquals(1 + 20, lv.getCount());

		// two pages of 分店, the second loaded by scrolling: 取消 shows the first page of all shops
		list.navigationBar.rightBtn.performClick();
		list.navigationBar.searchEditText.setText("分店");
		list.navigationBar.searchBt.performClick();
		waitFor(() -> !rows(lv).contains("江海人家"));
		// The search's first page holds 20 of the 23 branches; scrolling to the end fetches the
		// other 3, giving 1 + 23.
		flingToEnd(lv);
		waitFor(() -> lv.getCount() == 1 + 23);
		list.navigationBar.rightBtn.performClick();
		waitFor(() -> rows(lv).contains("江海人家"));
		// After 取消 the list starts again from page one of all 26 shops rather than keeping the
		// search's pages. The next fling adds the remaining 6.
		assertEquals(1 + 20, lv.getCount());
		flingToEnd(lv);
		waitFor(() -> lv.getCount() == 1 + 26);
	}

	@Test
	public void j15AfterALoadTheHeaderIsHiddenWholeAndAPullShowsItWhole() throws Exception {
		BusinessListActivity list = start(BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		waitFor(() -> rows(lv).contains("江海人家"));
		// Measuring and laying out at 480 by 800 gives the header a real height and padding to
		// check.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		View header = lv.getChildAt(0);
		// the header now holds its last-updated line, and none of it shows
		assertTrue(texts(header).contains("最后更新："));
		// A height of 0 means none of the header is on screen after the load.
		assertEquals(0, header.getHeight());
		// Ten moves of 60 px each take the finger from y=5 to y=605, far enough for the header to
		// switch to its release prompt. No ACTION_UP is sent, so no refresh starts here.
		float y = 5;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 10, y += 60, 0));
		}
		assertTrue(texts(header).contains("松开刷新\n最后更新："));
		// A top padding at or above zero means the header is showing whole rather than partly.
		assertTrue(header.getPaddingTop() >= 0);
	}

	@Test
	public void j15PullRefreshesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		branches();
		BusinessListActivity list = start(BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		waitFor(() -> lv.getCount() > 1);
		assertEquals(1 + 20, lv.getCount());
		// pulling the list down reloads it from the server
		StubServer.store().shop("1").shopname = "江海人家总店";
		pull(lv);
		waitFor(() -> rows(lv).contains("江海人家总店"));
		assertEquals(1 + 20, lv.getCount());
		flingToEnd(lv);
		waitFor(() -> lv.getCount() == 1 + 26);
		// A further fling once all 26 shops are loaded must add no rows, and the count stays at 1
		// + 26.
		flingToEnd(lv);
		settle();
		assertEquals(1 + 26, lv.getCount());
	}

	/** The user pulls the list down far enough and lets go. */
	static void pull(ListView lv) {
		// Same drag as in the header test, from y=5 down to y=605.
		float y = 5;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 10, y += 60, 0));
		}
		// Lifting the finger ends the drag, and this release is what starts the refresh.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void j15APullWithoutTheServerLetsTheNextPullReload() throws Exception {
		BusinessListActivity list = start(BusinessListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.business_listview);
		waitFor(() -> rows(lv).contains("江海人家"));
		// With the server stopped the first pull gets no reply. After the restart, a second pull
		// still has to reach the server and show the new name.
		StubServer.stop();
		pull(lv);
		settle();
		StubServer.start();
		StubServer.store().shop("1").shopname = "江海人家总店";
		pull(lv);
		waitFor(() -> rows(lv).contains("江海人家总店"));
	}

	@Test
	public void j16ShopDetailWithPromotionReviewsAndFavourite() throws Exception {
		BusinessDetailActivity d = detail("江海人家");
		String t = texts(d);
		// The opening hours come out as two lines, one per service period, under 营业时间：.
		assertTrue(t, t.contains("江海人家\n人均60-90元\n营业时间：\n10:30-14:00\n17:00-21:30\n"));
		assertTrue(t.contains("南通市崇川区南大街88号\n051385110001\n"));
		// the promotion card: the shop's first running promotion
		assertTrue(t.contains("优惠信息\n江海人家\n江海人家午市8.8折\n用户点评\n"));
		// the three newest reviews, phone numbers masked
		assertTrue(t.endsWith("用户点评\n139****2222   2015-03-10 20:00:00\n包间环境不错。\n老南通   2015-03-08 19:10:00\n味道正宗。\n"
				+ "吃货小王   2015-03-05 18:45:00\n汤包好吃，就是要排队。\n"));

		// favourite in WeChat: a square as high as the title bar; one request for one tap
		d.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// The decor view is measured and laid out so the title bar and its right button have real
		// sizes to compare.
		d.getWindow().getDecorView().layout(0, 0, 480, 800);
		assertTrue(d.navigationBar.getHeight() > 0);
		assertEquals(d.navigationBar.getHeight(), d.navigationBar.rightBtn.getHeight());
		assertEquals(d.navigationBar.getHeight(), d.navigationBar.rightBtn.getWidth());
		d.navigationBar.rightBtn.performClick();
		// WXAPIFactory.SENT records every request sent to WeChat; one tap must add exactly one.
		assertEquals(1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		// 2 is the favourite scene among SendMessageToWX.Req's scene values.
		assertEquals(2, req.scene);
		assertEquals("江海人家", req.message.title);
		assertEquals("http://1.shops.example/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		d.findViewById(R.id.business_detail_pointmenu_btn).performClick();
		// Shop 1 has a menu, so ordering starts CreateOrderActivity directly.
		assertEquals(CreateOrderActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j16ShopWithoutMenuOffersTheMenuUpload() throws Exception {
		BusinessDetailActivity d = detail("老街火锅");
		// For a shop without a menu, both order entries open the upload popup instead. Cancelling
		// closes the popup and starts no screen.
		for (int id : new int[] { R.id.business_detail_pointmenu_btn, R.id.business_detail_hot_create_order }) {
			d.findViewById(id).performClick();
			assertTrue(popup().isShowing());
			popup().getContentView().findViewById(R.id.upload_cancel).performClick();
			assertFalse(popup().isShowing());
		}
		assertEquals(null, shadowOf(d).getNextStartedActivity());
		// The quick-order handler is called directly with a null view. The popup's upload button
		// then starts PhotoActivity with uploadtype MENU.
		d.onClickQuickCreateOrder(null);
		popup().getContentView().findViewById(R.id.upload_btn).performClick();
		Intent up = shadowOf(d).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), up.getComponent().getClassName());
		assertEquals("MENU", up.getStringExtra("uploadtype"));
	}

	@Test
	public void j17CallTheShop() throws Exception {
		BusinessDetailActivity d = detail("江海人家");
		d.findViewById(R.id.business_detail_mobile).performClick();
		// Tapping the number opens a call prompt; its call button starts ACTION_DIAL with the
		// shop's number.
		d.findViewById(R.id.phone_call_btn).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:051385110001", dial.getDataString());
	}

	@Test
	public void j18MapAndFullView() throws Exception {
		// Giving shop 1 a full-view address before opening it makes the full-view entry visible.
		StubServer.store().shop("1").fullview = "http://pano.example/1.htm";
		BusinessDetailActivity d = detail("江海人家");
		d.findViewById(R.id.business_detail_address).performClick();
		BusinessMapActivity map = follow(d, BusinessMapActivity.class);
		assertEquals("店铺地址", map.navigationBar.title.getText().toString());
		AMap amap = ((MapView) map.findViewById(R.id.business_map)).getMap();
		assertEquals(1, amap.markers.size());
		Marker m = amap.markers.get(0);
		assertEquals(31.9851, m.options.position.latitude, 1e-6);
		assertEquals(120.8902, m.options.position.longitude, 1e-6);
		assertEquals("江海人家", m.options.title);
		assertEquals("南通市崇川区南大街88号", m.options.snippet);
		// The camera is expected at zoom level 15 on the shop's marker.
		assertEquals(15f, amap.camera.zoom, 0);

		assertEquals(View.VISIBLE, d.findViewById(R.id.business_detail_fullview_layout).getVisibility());
		d.findViewById(R.id.business_detail_fullview_layout).performClick();
		FullViewActivity full = follow(d, FullViewActivity.class);
		assertEquals("http://pano.example/1.htm", shadowOf((WebView) full.findViewById(R.id.fullview_webview)).getLastLoadedUrl());
		full.findViewById(R.id.fullview_back).performClick();
		assertTrue(full.isFinishing());

		// a shop without a full view shows no entry to it
		assertEquals(View.GONE, detail("濠河西餐厅").findViewById(R.id.business_detail_fullview_layout).getVisibility());
	}

	@Test
	public void j19AllReviewsPaged() throws Exception {
		// Adds 21 reviews for shop 1, dated 2015-04-10 to 2015-04-30, all newer than the four
		// seeded ones, so the newest-first list begins with 食客30.
		for (int i = 10; i < 31; i++) {
			Store.Comment c = new Store.Comment();
			c.commentid = "7" + i;
			c.shopid = "1";
			c.nickname = "食客" + i;
			c.msg = "第" + i + "条";
			c.createtime = "2015-04-" + i + " 12:00:00";
			StubServer.store().comments.add(c);
		}
		BusinessDetailActivity d = detail("江海人家");
		d.findViewById(R.id.business_detail_allcomment).performClick();
		AllCommentActivity all = follow(d, AllCommentActivity.class);
		final ListView lv = (ListView) all.findViewById(R.id.allcomment_listview);
		waitFor(() -> lv.getCount() > 0);
		assertEquals("全部评论", all.navigationBar.title.getText().toString());
		// 20 per page; scrolling to the end loads the last 5, since 21 were added and 4 were
		// seeded.
		assertEquals(20, lv.getCount());
		assertTrue(rows(lv).startsWith("食客30\n2015-04-30 12:00:00\n第30条\n|"));
		flingToEnd(lv);
		waitFor(() -> lv.getCount() == 25);
		assertTrue(rows(lv).endsWith("|138****1111\n2015-03-01 12:30:00\n河豚很鲜，服务周到。\n|"));
	}

	@Test
	public void j20WriteReviewAfterLoggingIn() throws Exception {
		// The nick 小李 is the author name the detail shows once the review is posted.
		customer("900", "13812345678", "secret").nick = "小李";
		BusinessDetailActivity d = detail("江海人家");
		d.findViewById(R.id.business_detail_comment).performClick();
		final ShopCommentActivity w = follow(d, ShopCommentActivity.class);
		assertEquals("店铺点评", w.navigationBar.title.getText().toString());
		((EditText) w.findViewById(R.id.shop_comment_et)).setText(" 鱼很新鲜 ");
		w.findViewById(R.id.shop_comment_btn).performClick();
		// Posting while signed out shows a toast and starts LoginActivity. Once the user has
		// logged in, the same comment screen posts the review.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		logIn(follow(w, LoginActivity.class), "13812345678", "secret");

		w.findViewById(R.id.shop_comment_btn).performClick();
		waitFor(() -> w.isFinishing());
		assertEquals("非常感谢，您已评论成功！", ShadowToast.getTextOfLatestToast());
		Store.Comment c = StubServer.store().comments.get(StubServer.store().comments.size() - 1);
		assertEquals("1", c.shopid);
		assertEquals("900", c.customerid);
		// The leading and trailing spaces typed were trimmed before the review was sent.
		assertEquals("鱼很新鲜", c.msg);
		// back on the shop, the newest review comes first
		detailShown.pause().resume();
		waitFor(() -> texts(d).contains("用户点评\n小李   "));
		assertTrue(texts(d).contains("\n鱼很新鲜\n139****2222"));
	}

	@Test
	public void j20EmptyReviewAndServerRefusal() throws Exception {
		customer("900", "13812345678", "secret");
		// Logging in first means the comment screen is started directly, without a login detour.
		logIn(start(LoginActivity.class), "13812345678", "secret");
		detail("江海人家").findViewById(R.id.business_detail_comment).performClick();
		final ShopCommentActivity w = start(ShopCommentActivity.class);
		// The count taken here is compared at the end to show that neither refused attempt stored
		// a review.
		int before = StubServer.store().comments.size();
		((EditText) w.findViewById(R.id.shop_comment_et)).setText("   ");
		w.findViewById(R.id.shop_comment_btn).performClick();
		// A text of spaces only is refused on the device with this toast, before any request is
		// sent.
		assertEquals("写点东西吧!", ShadowToast.getTextOfLatestToast());

		// the account is gone on the server: the review is refused
		StubServer.store().customers.clear();
		((EditText) w.findViewById(R.id.shop_comment_et)).setText("还会再来");
		w.findViewById(R.id.shop_comment_btn).performClick();
		// The refusal toast appears, the screen stays open and the store gains no review.
		waitFor(() -> "评论失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
		assertEquals(before, StubServer.store().comments.size());
	}

	@Test
	public void j21ShopPromotionsAndBackToTheShop() throws Exception {
		BusinessDetailActivity d = detail("江海人家");
		d.findViewById(R.id.business_detail_promotion).performClick();
		AllPromotionActivity all = follow(d, AllPromotionActivity.class);
		final ListView lv = (ListView) all.findViewById(R.id.promotion_listview);
		waitFor(() -> lv.getCount() > 0);
		assertEquals("全部活动", all.navigationBar.title.getText().toString());
		// the shop's running promotions only: the ended one is left out
		assertEquals("江海人家\n江海人家午市8.8折\n2015-01-01--2099-12-31\n|江海人家\n江海人家新菜上市\n2015-01-01--2099-12-31\n|", rows(lv));

		tapRow(lv, "江海人家新菜上市");
		final PromotionDetailFromBusinessActivity p = follow(all, PromotionDetailFromBusinessActivity.class);
		final WebView wv = (WebView) p.findViewById(R.id.promotion_detail_webview);
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		// The page shows the context of the store's fifth promotion as HTML data.
		assertEquals(StubServer.store().activities.get(4).context, shadowOf(wv).getLastLoadDataWithBaseURL().data);

		// a single tap on the page hides the buttons, another shows them again
		for (int vis : new int[] { View.GONE, View.VISIBLE }) {
			// A down and up at one point, followed by 500 ms of clock, counts as one tap. Each tap
			// flips the visibility of the control bar.
			wv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			wv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(vis, p.findViewById(R.id.promotion_detail_control).getVisibility());
		}

		settle();
		// btn2 opens the same call prompt as the detail screen, and btn1 returns to shop 1's
		// detail.
		p.findViewById(R.id.promotion_detail_btn2).performClick();
		p.findViewById(R.id.phone_call_btn).performClick();
		assertEquals("tel:051385110001", shadowOf(p).getNextStartedActivity().getDataString());
		p.findViewById(R.id.promotion_detail_btn1).performClick();
		follow(p, BusinessDetailActivity.class);
		assertEquals("1", BusinessModel.getInstance().shopid);
	}
}
