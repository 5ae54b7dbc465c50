/*
 * Checks choosing a city: the list in CitySelectActivity with its header of GPS label and hot
 * cities, and how home reloads promotions and posters for the chosen or located city and saves it.
 * LocationManagerProxy.setLocation sets the position the location client reports; tests that set
 * none see the failure label. The helpers find the ListView by walking the decor view and rebuild
 * the header from adapter position 0 so its current text can be read. Tests that reset HomeModel
 * or call Application.onCreate check what survives a new start.
 */
package cn.mirilix.uhuo.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.ui.pinyin.SortModel;
import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.HomeModel;
import stubserver.StubServer;

public class CityTest extends AppTest {

	private static String promotion(HomeActivity home) {
		return text(home, R.id.home_promotion_title);
	}

	/**
	 * Depth-first search of the view tree; returns the first ListView found, or null when there is
	 * none.
	 */
	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Opens the city list from home and waits for the cities. */
	private static CitySelectActivity openCities(HomeActivity home) throws Exception {
		home.navigationBar.leftBtn.performClick();
		final CitySelectActivity cs = follow(home, CitySelectActivity.class);
		// ListView counts header views in getCount, so more than 1 means at least one city arrived
		// besides the header.
		waitFor(() -> list(cs.getWindow().getDecorView()) != null && list(cs.getWindow().getDecorView()).getCount() > 1);
		return cs;
	}

	private static View header(CitySelectActivity cs) {
		ListView lv = list(cs.getWindow().getDecorView());
		// With headers, getAdapter returns the header-wrapping adapter, so position 0 builds the
		// header view afresh from the current data.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static TextView gpsLabel(CitySelectActivity cs) {
		return (TextView) header(cs).findViewById(R.id.head_gps_city);
	}

	/** Taps the row of the A-Z list that shows name. */
	private static void tapRow(CitySelectActivity cs, String name) {
		ListView lv = list(cs.getWindow().getDecorView());
		// Starts after the header rows, whose items are not SortModel; throws AssertionError when
		// no row shows name.
		for (int p = lv.getHeaderViewsCount(); p < lv.getCount(); p++) {
			if (((SortModel) lv.getAdapter().getItem(p)).name.equals(name)) {
				lv.performItemClick(null, p, p);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void j5ChooseAHotCityWhichHomeShowsAndTheNextStartRestores() throws Exception {
		final HomeActivity home = start(HomeActivity.class);
		// Waits for home's first promotion load so it cannot land after the city change.
		waitFor(() -> promotion(home).length() > 0);
		CitySelectActivity cs = openCities(home);
		assertEquals("城市选择", cs.getTitle().toString());
		assertEquals("定位失败，点击重新定位", gpsLabel(cs).getText().toString());
		ViewGroup hot = (ViewGroup) header(cs).findViewById(R.id.hot_layout);
		// Hot cities in order, their texts joined without line breaks.
		assertEquals("南京南通上海", texts(hot).replace("\n", ""));
		ListView lv = list(cs.getWindow().getDecorView());
		// Four cities in the A-Z list below the headers.
		assertEquals(lv.getHeaderViewsCount() + 4, lv.getCount());

		// The first hot city closes the list at once and sets 3201 in HomeModel.
		hot.getChildAt(0).performClick();
		assertTrue(cs.isFinishing());
		assertEquals("3201", HomeModel.getInstance().currentCity.cityid);
		waitFor(() -> promotion(home).equals("金陵小馆盐水鸭买一送一")
				&& ((ViewGroup) home.findViewById(R.id.viewhome_points_linear)).getChildCount() == 1);
		assertEquals("南京", home.navigationBar.leftBtn.getText().toString());

		// the next start of the app begins in 南京
		Field f = HomeModel.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("南京", HomeModel.getInstance().currentCity.cityname);
		final HomeActivity again = start(HomeActivity.class);
		waitFor(() -> promotion(again).equals("金陵小馆盐水鸭买一送一"));
		assertEquals("南京", again.navigationBar.leftBtn.getText().toString());
	}

	@Test
	public void locatedInTheCurrentCityNoPromptAndACityWithoutPromotionsSaysSo() throws Exception {
		// Located in the city home already shows, so no switch prompt is expected.
		LocationManagerProxy.setLocation(LocationManagerProxy.location(31.98, 120.89, "江苏省", "南通市", "崇川区", "320602", "0513", ""));
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> "南通".equals(HomeModel.getInstance().gpsCityName) && promotion(home).length() > 0);
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(31.98, HomeModel.getInstance().lat, 1e-6);

		CitySelectActivity cs = openCities(home);
		assertEquals("南通", gpsLabel(cs).getText().toString());
		tapRow(cs, "苏州");
		assertTrue(cs.isFinishing());
		// A city with no promotions toasts, empties the dots and the texts, and is still shown and
		// saved as 3205.
		waitFor(() -> "当前城市暂无数据!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.viewhome_points_linear)).getChildCount() == 0);
		assertEquals("", promotion(home));
		assertEquals("", ((TextView) home.findViewById(R.id.home_promotion1_tv)).getText().toString());
		assertEquals("苏州", home.navigationBar.leftBtn.getText().toString());
		assertEquals("3205", DataSave.pullCityData(RuntimeEnvironment.getApplication()).cityid);
	}

	@Test
	public void tappingTheFailedGpsLabelLocatesAgainAndHomeOffersTheLocatedCity() throws Exception {
		// Setting another current city makes a later located city differ, which is what brings up
		// the prompt.
		HomeModel.getInstance().currentCity.cityid = "3101";
		HomeModel.getInstance().currentCity.cityname = "上海";
		final HomeActivity home = start(HomeActivity.class);
		settle();
		// no position within 12 s: home stops asking
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		final CitySelectActivity cs = openCities(home);
		assertEquals("定位失败，点击重新定位", gpsLabel(cs).getText().toString());

		LocationManagerProxy.setLocation(LocationManagerProxy.location(31.98, 120.89, "江苏省", "南通市", "崇川区", "320602", "0513", ""));
		// Tapping the failure label requests a location again; since the result differs from the
		// current city, a switch prompt appears.
		gpsLabel(cs).performClick();
		waitFor(() -> "南通".equals(gpsLabel(cs).getText().toString()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前定位城市 南通，是否切换？", shadowOf(d).getMessage().toString());

		// the label now chooses the located city
		gpsLabel(cs).performClick();
		// The label now picks the located city: 3206 is set, saved, and home reloads its
		// promotions.
		assertTrue(cs.isFinishing());
		assertEquals("3206", HomeModel.getInstance().currentCity.cityid);
		assertEquals("3206", DataSave.pullCityData(RuntimeEnvironment.getApplication()).cityid);
		waitFor(() -> promotion(home).equals("江海人家午市8.8折"));
		assertEquals("南通", home.navigationBar.leftBtn.getText().toString());
	}

	@Test
	public void aCityLocatedWhileTheListLoadsShowsInItsHeader() throws Exception {
		final CitySelectActivity cs;
		// Holding the store's monitor keeps the stub server from answering while the location
		// event arrives; this relies on the server locking the store.
		synchronized (StubServer.store()) {
			// the server has not answered the city list yet when home's location comes in
			cs = start(CitySelectActivity.class);
			HomeModel.getInstance().gpsCityName = "南通";
			// The event name is used exactly as spelled.
			BasicEventDispatcher.dispatcher(new BasicEvent("REGERSH_CITY"));
		}
		waitFor(() -> list(cs.getWindow().getDecorView()) != null && list(cs.getWindow().getDecorView()).getCount() > 1);
		// The header built after the list loads shows the name that arrived before it.
		assertEquals("南通", gpsLabel(cs).getText().toString());
	}

	@Test
	public void homeSwitchesToTheLocatedCityWhenTheUserAgrees() throws Exception {
		// Located in 南京 while home shows its default city, so a prompt appears and promotions stay
		// unchanged until the user agrees.
		LocationManagerProxy.setLocation(LocationManagerProxy.location(32.06, 118.80, "江苏省", "南京市", "玄武区", "320102", "025", ""));
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && promotion(home).length() > 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前定位城市 南京，是否切换？", shadowOf(d).getMessage().toString());
		assertEquals("江海人家午市8.8折", promotion(home));
		// Agreeing switches the city, saves 3201 and reloads home for it.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("南京", HomeModel.getInstance().currentCity.cityname);
		assertEquals("3201", DataSave.pullCityData(RuntimeEnvironment.getApplication()).cityid);
		waitFor(() -> promotion(home).equals("金陵小馆盐水鸭买一送一"));
		assertEquals("南京", home.navigationBar.leftBtn.getText().toString());
	}
}
