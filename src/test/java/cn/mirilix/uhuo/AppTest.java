package cn.mirilix.uhuo;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseApplication;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.http.Service;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.mirilix.uhuo.wxapi.WXPayEntryActivity;
import stubserver.Store;
import stubserver.StubServer;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.android.pushservice.PushManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.unionpay.uppay.PayActivity;

/**
 * Base of the screen tests: the replacement server runs in this JVM, the app's singletons start
 * empty, and the helpers follow the screens as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetApp() throws Exception {
		StubServer.start();
		StubServer.reset();
		for (String c : new String[] { "model.CenterModel", "model.BusinessModel", "model.PromotionModel",
				"model.TakeoutModel", "model.HomeModel", "util.weixin.WeiXin", "business.MapTool", "car.UHCar",
				"wxapi.WXResNotification" }) {
			setStatic(Class.forName("cn.mirilix.uhuo." + c), "instance", null);
		}
		((Map<?, ?>) getStatic(BasicEventDispatcher.class, "listeners")).clear();
		((Map<?, ?>) getStatic(Service.class, "cache")).clear();
		BaseApplication.activityStack.clear();
		// the stand-ins: no position, not signed in, unpaid, nothing sent
		LocationManagerProxy.setLocation(null);
		UMServiceFactory.setSignedInUid(null);
		WXAPIFactory.reset();
		PayTask.reset();
		PayActivity.setPaid(false);
		PushManager.reset();
	}

	/** Starts an activity as the system would, through onResume. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	/** Starts the activity that from asked for last, which must be of class cls. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getName() + " but got " + next);
		}
		return start(cls, next);
	}

	/** Runs the main looper until cond holds, while the server's replies come in. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Lets pending requests finish: runs the main looper for a while. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All the texts shown under v, one per line. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The shown view under v whose text is t, or null. */
	protected static View find(View v, String t) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), t);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	/** Taps the shown view under root whose text is t, or its nearest parent that listens for taps. */
	protected static void tap(View root, String t) {
		View v = find(root, t);
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError(t + " not in " + texts(root));
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(Activity a, String t) {
		tap(a.getWindow().getDecorView(), t);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The texts of all rows of list, each row on one line. */
	protected static String lines(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row != null) {
				sb.append(texts(row).replace('\n', ' ').trim()).append('\n');
			}
		}
		return sb.toString();
	}

	/** The user scrolls the list to its end and lets it rest there: laid out tall enough to show every row. */
	protected static void scrollToEnd(AbsListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps the row of list whose texts hold text, as a finger would. */
	protected static void tapRow(AdapterView<?> list, String text) throws Exception {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, a.getItemId(i));
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + lines(list));
	}

	/** Taps the pay button of a paying screen and follows WeChat's answer through the app's entry screen. */
	protected static WXPayEntryActivity payByWeChat(Activity pay) throws Exception {
		click(pay, R.id.pay_order_pay_btn);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		return follow(pay, WXPayEntryActivity.class);
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A view with id in the topmost shown popup window that has one. */
	@SuppressWarnings("unchecked")
	protected static View popup(int id) throws Exception {
		Class<?> g = Class.forName("android.view.WindowManagerGlobal");
		Object wm = g.getMethod("getInstance").invoke(null);
		Field f = g.getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> views = (List<View>) f.get(wm);
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = views.get(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The home screen once it shows the city and its requests are done. */
	protected static HomeActivity home() throws Exception {
		final HomeActivity home = start(HomeActivity.class);
		waitFor(() -> texts(home).contains("南通"));
		settle();
		return home;
	}

	/** A customer the server holds, as if registered earlier. */
	protected static Store.Customer customer(String id, String mobile, String password) {
		Store st = StubServer.store();
		Store.Customer c = new Store.Customer();
		c.id = id;
		c.mobile = mobile;
		c.password = password;
		c.nick = "食客" + id;
		synchronized (st) {
			st.customers.add(c);
		}
		return c;
	}

	/** Types the phone and password into the login screen, taps 登录 and waits until the user is in and the screen closes. */
	protected static void logIn(final LoginActivity login, String mobile, String password) throws Exception {
		type(login, R.id.login_username_et, mobile);
		type(login, R.id.login_password_et, password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> CenterModel.getInstance().isLogin && login.isFinishing());
	}

	private static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void setStatic(Class<?> c, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, v);
	}
}
