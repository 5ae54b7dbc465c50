package cn.mirilix.uhuo;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseApplication;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.http.Service;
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
		for (String c : new String[] { "model.CenterModel", "model.BusinessModel", "model.PromotionModul",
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
