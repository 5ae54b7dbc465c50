/*
 * Robolectric tests for the first launch and the home screen. The first test walks the four-page
 * guide of a fresh install to home, then shows that a second launch skips the guide. The second
 * test checks the home promotions and poster dots against the server's data for city 3206.
 */
package cn.mirilix.uhuo.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.home.HomeActivity;
import stubserver.Store;
import stubserver.StubServer;

public class StartTest extends AppTest {

	@Test
	public void freshInstallShowsFourGuidePagesAndTheLastOpensHome() throws Exception {
		LoadingActivity loading = start(LoadingActivity.class);
		ViewPager vp = (ViewPager) loading.findViewById(R.id.loading_vp);
		assertEquals(4, vp.getAdapter().getCount());
		// On a fresh install nothing is started at once; the guide pager is shown instead.
		assertEquals(null, shadowOf(loading).getNextStartedActivity());

		// This jumps to the last page without animation. The loop clicks every child of the pager
		// that has a click listener, and following to HomeActivity then shows that the tap opened
		// home.
		vp.setCurrentItem(3, false);
		settle();
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (vp.getChildAt(i).hasOnClickListeners()) {
				vp.getChildAt(i).performClick();
			}
		}
		follow(loading, HomeActivity.class);
		assertTrue(loading.isFinishing());

		// a second launch of the same version goes straight home
		LoadingActivity again = start(LoadingActivity.class);
		follow(again, HomeActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void homeShowsTheCityWithItsPromotionsAndPosters() throws Exception {
		HomeActivity home = home();
		int[] tiles = { R.id.home_promotion_title, R.id.home_promotion1_tv, R.id.home_promotion2_tv, R.id.home_promotion3_tv };
		for (int order = 0; order < 4; order++) {
			String title = ((TextView) home.findViewById(tiles[order])).getText().toString();
			boolean held = false;
			for (Store.Activity a : StubServer.store().activities) {
				// Tile i must match an activity of city 3206 whose showorder is i and whose title
				// is the shown text. The title tile is order 0 and the three promotion texts are
				// orders 1 to 3.
				held |= "3206".equals(a.cityid) && a.showorder.equals(order + "") && a.title.equals(title);
			}
			assertTrue(title, held);
		}
		int posters = 0;
		for (Store.Poster p : StubServer.store().posters) {
			posters += "3206".equals(p.cityid) ? 1 : 0;
		}
		assertTrue(posters > 0);
		// The indicator row holds one dot per poster of the city.
		assertEquals(posters, ((ViewGroup) home.findViewById(R.id.viewhome_points_linear)).getChildCount());
	}
}
