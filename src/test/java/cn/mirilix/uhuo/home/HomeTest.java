/*
 * Checks the home screen: the poster carousel in a ViewPager with its dots, the promotion tiles,
 * the shortcut buttons, pull-to-refresh, the back-key exit dialog and the update popup. Posters,
 * promotions and the version record come from StubServer's store, so tests edit the store before
 * or after the first load to steer what home shows. Timed behaviour such as the carousel is driven
 * by moving the main looper's clock with idleFor, not by waiting in real time. newVersion()
 * rewrites the store's first version record, and its updatetype picks a forced or optional update.
 */
package cn.mirilix.uhuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.android_mobile.core.net.download.DownloadService;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.business.BusinessListActivity;
import cn.mirilix.uhuo.center.CenterActivity;
import cn.mirilix.uhuo.city.CitySelectActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.mirilix.uhuo.promotion.PromotionActivity;
import cn.mirilix.uhuo.promotion.PromotionDetailActivity;
import cn.mirilix.uhuo.takeout.TakeoutActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Needed for casting s[1] to Class<? extends Activity>, which cannot be checked at run time.
 */
@SuppressWarnings("unchecked")
public class HomeTest extends AppTest {

	private static ViewPager pager(HomeActivity home) {
		// The pager is the first child of its container.
		return (ViewPager) ((ViewGroup) home.findViewById(R.id.viewhome_viewpager_linear)).getChildAt(0);
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// A single event at (10, 10) stamped with the current uptime, so down and up can be sent
		// as separate calls.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	private static void idleFor(int ms) {
		// Moves the main looper's clock forward by ms and runs the tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void j4BrowseHomePostersPromotionsAndExit() throws Exception {
		final HomeActivity home = start(HomeActivity.class);
		// Waits for the posters and the last tile, which load separately.
		waitFor(() -> pager(home).getAdapter() != null && text(home, R.id.home_promotion3_tv).length() > 0);
		assertEquals("江海人家午市8.8折", text(home, R.id.home_promotion_title));
		assertEquals("2015-01-01-2099-12-31", text(home, R.id.home_promotion_time));
		assertEquals("濠河西餐厅双人套餐", text(home, R.id.home_promotion1_tv));
		assertEquals("南通快餐满30减5", text(home, R.id.home_promotion2_tv));
		assertEquals("南通美食节", text(home, R.id.home_promotion3_tv));

		// three posters of 南通, one dot each; holding the first one stops the carousel
		ViewPager vp = pager(home);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewhome_points_linear)).getChildCount());
		// A press with no release holds the carousel: 6000 ms is longer than the 5 s step, yet the
		// page stays 0.
		touch(vp, MotionEvent.ACTION_DOWN);
		idleFor(6000);
		assertEquals(0, vp.getCurrentItem());
		// letting go taps it: the popup asks whether to scan; "no" opens the poster's shop
		touch(vp, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.pww.isShowing());
		home.pww.getContentView().findViewById(R.id.no).performClick();
		assertFalse(home.pww.isShowing());
		// The first poster names shop 1, and choosing no opens that shop's detail.
		assertEquals("1", BusinessModel.getInstance().shopid);
		follow(home, BusinessDetailActivity.class);
		// 5 s after letting go the carousel moves on, every 5 s
		idleFor(5000);
		// Pages go 1, 2 and then wrap to 0 after the third.
		assertEquals(1, vp.getCurrentItem());
		idleFor(5000);
		assertEquals(2, vp.getCurrentItem());
		idleFor(5000);
		assertEquals(0, vp.getCurrentItem());

		// the second tile opens its promotion with the popup
		home.findViewById(R.id.home_promotion1_linear).performClick();
		assertEquals("2", PromotionModel.getInstance().actId);
		assertEquals("2", PromotionModel.getInstance().shopId);
		PromotionDetailActivity detail = follow(home, PromotionDetailActivity.class);
		assertTrue(detail.getIntent().getBooleanExtra("showPop", false));

		// back asks before leaving
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(d).getMessage().toString());
		// Home stays open until the dialog is confirmed.
		assertFalse(home.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backClosesThePosterPopupFirstAndAPosterWithoutShopOpensNothing() throws Exception {
		// only 南通's poster that names no shop
		StubServer.store().posters.subList(0, 2).clear();
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> pager(home).getAdapter() != null && pager(home).getAdapter().getCount() == 1);
		ViewPager vp = pager(home);
		vp.getChildAt(0).performClick();
		// A poster without a shop stores 00000000 as the shop id, and choosing no starts no
		// screen.
		assertEquals("00000000", BusinessModel.getInstance().shopid);
		assertTrue(home.pww.isShowing());
		home.pww.getContentView().findViewById(R.id.no).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		vp.getChildAt(0).performClick();
		assertTrue(home.pww.isShowing());
		// With the poster popup open, back only dismisses it: no exit dialog and no finish.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.pww.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(home.isFinishing());
	}

	@Test
	public void eachShortcutOpensItsScreen() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		settle();
		// Pairs each shortcut with the screen it must open; the pay shortcut expects the login
		// screen and its toast.
		Object[][] shortcuts = { { home.navigationBar.leftBtn, CitySelectActivity.class },
				{ home.navigationBar.rightBtn, CenterActivity.class },
				{ home.findViewById(R.id.home_sort_reserve), BusinessListActivity.class },
				{ home.findViewById(R.id.home_sort_takeout), TakeoutActivity.class },
				{ home.findViewById(R.id.home_sort_activity), PromotionActivity.class },
				{ home.findViewById(R.id.home_sort_photo), PhotoActivity.class },
				// paying needs a login first
				{ home.findViewById(R.id.home_sort_more), LoginActivity.class } };
		for (Object[] s : shortcuts) {
			((View) s[0]).performClick();
			follow(home, (Class<? extends Activity>) s[1]);
		}
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.home_sort_scan).performClick();
		// Scanning is started for a result with the ZXing scan action.
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void pullingDownReloadsPromotionsAndPosters() throws Exception {
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> pager(home).getAdapter() != null && text(home, R.id.home_promotion1_tv).length() > 0);
		Store st = StubServer.store();
		// Changed after the first load: a new second-activity title and one fewer poster.
		st.activities.get(1).title = "濠河西餐厅周末特惠";
		st.posters.remove(2);

		View pull = home.findViewById(R.id.home_pullrefersh);
		long t = SystemClock.uptimeMillis();
		// A drag from y 100 to 400 over 150 ms, then release; the refreshing label must appear at
		// once.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		assertTrue(texts(pull).contains("正在刷新..."));
		// Waits until both the new title and two pages are in; the refreshing label is gone by
		// then.
		waitFor(() -> text(home, R.id.home_promotion1_tv).equals("濠河西餐厅周末特惠")
				&& pager(home).getAdapter() != null && pager(home).getAdapter().getCount() == 2);
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewhome_points_linear)).getChildCount());
		assertFalse(texts(pull).contains("正在刷新..."));
	}

	private static Store.Version newVersion(String type) {
		// Changes the store's first version record in place to a higher version code; type 0 lets
		// the user cancel and type 1 hides cancel.
		Store.Version v = StubServer.store().versions.get(0);
		v.versioncode = "2";
		v.versionname = "2.0";
		v.updatemsg = "<p>修复了已知问题</p>";
		v.updatetype = type;
		v.updateurl = "https://interface.example:65001/img/app-2.png";
		return v;
	}

	@Test
	public void j3NewerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
		newVersion("0");
		final HomeActivity home = start(HomeActivity.class);
		// The popup is created only after the version check answers, so the test waits until it
		// exists and shows.
		waitFor(() -> home.pw != null && home.pw.isShowing());
		View v = home.pw.getContentView();
		assertEquals("发现新版本！版本：v2.0", ((TextView) v.findViewById(R.id.updateTitleTv)).getText().toString());
		// The HTML update message shows as plain text, trimmed.
		assertEquals("修复了已知问题", ((TextView) v.findViewById(R.id.updateMsgTv)).getText().toString().trim());
		assertEquals(View.VISIBLE, v.findViewById(R.id.cancelBt).getVisibility());

		// Update closes the popup, shows the download note and starts DownloadService with the
		// file address.
		v.findViewById(R.id.updateBt).performClick();
		assertFalse(home.pw.isShowing());
		assertTrue(texts(home).contains("正在下载，您可在通知栏查看当前进度..."));
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("https://interface.example:65001/img/app-2.png", download.getStringExtra("apkUrl"));

		// Robolectric records started services without running them, so the test creates and
		// starts this one itself.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// When the download ends, the service opens the file as an APK install intent.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(install.getData().getPath());
		assertEquals(4, in.read(head));
		in.close();
		// The first four bytes are the PNG signature, which shows the file is the one the server
		// served.
		assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
	}

	@Test
	public void updatePopupOnlyForANewerVersionAndCancelOnlyWhenNotForced() throws Exception {
		// The same version gives no popup at all.
		HomeActivity same = start(HomeActivity.class);
		settle();
		assertNull(same.pw);

		newVersion("1");
		final HomeActivity forced = start(HomeActivity.class);
		waitFor(() -> forced.pw != null && forced.pw.isShowing());
		// A forced update hides cancel.
		assertEquals(View.GONE, forced.pw.getContentView().findViewById(R.id.cancelBt).getVisibility());

		newVersion("0");
		final HomeActivity offered = start(HomeActivity.class);
		waitFor(() -> offered.pw != null && offered.pw.isShowing());
		// Cancel closes the popup and starts no download service.
		offered.pw.getContentView().findViewById(R.id.cancelBt).performClick();
		assertFalse(offered.pw.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
