/*
 * Drives the personal centre, password change, push and message screens against a stub server
 * under Robolectric. Each test seeds customers and messages in StubServer's store, logs in through
 * AccountTest.login, starts activities and follows the screens they open, then checks texts,
 * dialogs, toasts and the store. restart() drops CenterModel's in-memory state while CacheUtil
 * keeps its values, so a following start behaves like a new launch that still has the saved login.
 * Push callbacks are fed in through PushManager's deliver methods, and the main looper is idled so
 * the work they post runs before the checks.
 */
package cn.mirilix.uhuo.center;

import static cn.mirilix.uhuo.user.AccountTest.login;
import static cn.mirilix.uhuo.user.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;

import cn.android_mobile.toolkit.CacheUtil;
import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.home.HomeActivity;
import cn.mirilix.uhuo.loading.LoadingActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.LoginActivity;
import stubserver.Store;
import stubserver.StubServer;

/** Personal centre, log out, change password, about, auto-login and push, messages (J2, J10, J11, J13, J14, J41, J42). */
public class CenterTest extends AppTest {

	/** The app starts again: its singletons are empty, its cache stays. */
	private static void restart() throws Exception {
		// Nulls CenterModel's static field named instance by reflection; the tests rely on
		// getInstance() then giving a model with isLogin false, while cached flags such as
		// IS_AUTOLOGIN stay as they were.
		Field f = CenterModel.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * The msgid comes from the time, so time 1700000000000 gives id m1700000000000; details is
	 * left empty.
	 */
	private static void message(String customerid, String type, String context, long time) {
		Store.Message m = new Store.Message();
		m.msgid = "m" + time;
		m.customerid = customerid;
		m.msgtype = type;
		m.context = context;
		m.details = "";
		m.time = time;
		StubServer.store().messages.add(m);
	}

	/**
	 * Takes the newest AlertDialog, which is the one the last click raised; which is a
	 * DialogInterface.BUTTON_* constant. Idling the main looper afterwards runs what the button's
	 * listener posted, so the next assertion sees its effect.
	 */
	private static void clickDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void centreShowsTheUsersDataAndLogOutEndsTheLogin() throws Exception {
		// The returned Customer is kept so its nick can be set after login; the centre reads it
		// from the store when it loads, not at login time.
		Store.Customer c = customer("9001", "13800001111", "secret1");
		// The true flag is what lets a later start log in again from the cache; logout has to
		// clear it.
		login("13800001111", "secret1", true);
		StubServer.store().setBalance("9001", 12.5);
		c.nick = "老饕";

		HomeActivity home = start(HomeActivity.class);
		home.navigationBar.rightBtn.performClick();
		final CenterActivity center = follow(home, CenterActivity.class);
		// The balance comes from the server after the centre opens, so the test waits for it
		// before reading the other texts.
		waitFor(() -> texts(center).contains("账户余额:12.5元"));
		String shown = texts(center);
		assertTrue(shown.contains("老饕"));
		assertTrue(shown.contains("手机号码:13800001111"));
		assertTrue(shown.contains("v 1.0"));
		assertEquals(View.VISIBLE, center.findViewById(R.id.center_changepwd).getVisibility());

		center.findViewById(R.id.center_logout).performClick();
		assertEquals("确定注销", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// After confirming, the centre swaps to its logged-out layout, and both the in-memory flag
		// and the cached auto-login flag are false.
		assertEquals(View.VISIBLE, center.findViewById(R.id.center_nologin_layout).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.center_login_layout).getVisibility());
		assertFalse(CenterModel.getInstance().isLogin);
		assertFalse(CacheUtil.getBoolean("IS_AUTOLOGIN"));

		// the next start does not log in again
		restart();
		start(HomeActivity.class);
		// Lets any automatic login run to its end before checking that none happened.
		settle();
		assertFalse(CenterModel.getInstance().isLogin);
	}

	@Test
	public void centreEntriesAskForALoginFirstAndAboutShowsTheVersion() throws Exception {
		CenterActivity center = start(CenterActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.center_nologin_layout).getVisibility());
		// Each entry is also the assertion message, so a failure names the row; every entry must
		// give the login toast and open LoginActivity.
		for (String entry : new String[] { "我的消息", "我的订单", "我的点评", "外卖地址", "修改密码" }) {
			tap(center, entry);
			assertEquals(entry, "您还没有登录", toast());
			follow(center, LoginActivity.class);
		}
		// About needs no login and shows the same version text as the centre.
		center.findViewById(R.id.aboutUhuo).performClick();
		AboutActivity about = follow(center, AboutActivity.class);
		assertTrue(texts(about).contains("关于我们"));
		assertTrue(texts(about).contains("v 1.0"));

		// The centre was started while logged out; after logging in, the same instance now opens
		// messages, so it checks the login when the entry is tapped.
		customer("9001", "13800001111", "secret1");
		login("13800001111", "secret1", false);
		tap(center, "我的消息");
		follow(center, MessageActivity.class);
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception {
		customer("9001", "13800001111", "secret1");
		login("13800001111", "secret1", false);
		CenterActivity center = start(CenterActivity.class);
		center.findViewById(R.id.center_changepwd).performClick();
		final ChangePasswordActivity cp = follow(center, ChangePasswordActivity.class);
		settle();
		// An empty field is refused with the old-password toast and the step does not move on.
		cp.findViewById(R.id.change_password_btn).performClick();
		assertEquals("请输入旧密码", toast());
		// Any non-empty old password moves to the second step: the same field is reused and its
		// hint changes; the old password is not checked yet.
		type(cp, R.id.change_password_et, "wrong1");
		cp.findViewById(R.id.change_password_btn).performClick();
		settle();
		assertEquals("请输入新密码", ((android.widget.TextView) cp.findViewById(R.id.change_password_et)).getHint().toString());
		// Five characters is under the six-character minimum, so this is refused locally before
		// any request.
		type(cp, R.id.change_password_et, "short");
		cp.findViewById(R.id.change_password_btn).performClick();
		assertEquals("密码不能少于6位", toast());
		type(cp, R.id.change_password_et, "better2");
		cp.findViewById(R.id.change_password_btn).performClick();
		// Only the final submit reaches the server, which rejects the wrong old password and
		// leaves the stored one unchanged.
		waitFor(() -> "请输入正确的旧密码".equals(toast()));
		assertEquals("secret1", StubServer.store().customer("9001").password);

		// back to the first step, the right old password this time
		cp.getSupportFragmentManager().popBackStackImmediate();
		// Popping the back stack returns to the first step, so the same field takes the old
		// password again.
		type(cp, R.id.change_password_et, "secret1");
		cp.findViewById(R.id.change_password_btn).performClick();
		settle();
		type(cp, R.id.change_password_et, "better2");
		cp.findViewById(R.id.change_password_btn).performClick();
		// Success finishes the screen; the store and CenterModel's password both hold the new
		// value.
		waitFor(() -> cp.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("better2", StubServer.store().customer("9001").password);
		assertEquals("better2", CenterModel.getInstance().password);
	}

	@Test
	public void autoLoginAtStartAndPushBindLogInAndBindTheChannel() throws Exception {
		customer("9001", "13800001111", "secret1");
		login("13800001111", "secret1", true);
		// With the in-memory login gone, only the cached credentials can make the home start log
		// in again.
		restart();
		start(HomeActivity.class);
		waitFor(() -> CenterModel.getInstance().isLogin);
		assertEquals("9001", CenterModel.getInstance().loginFWResponse.body.get(0).id);

		// the push service's bind on a fresh start logs in from the cache and binds the channel
		restart();
		Application app = RuntimeEnvironment.getApplication();
		// Simulates the push service's bind callback with user u7 and channel c8; the app joins
		// them as u7~c8 and sends that with the customer id.
		PushManager.deliverBind(app, "u7", "c8");
		waitFor(() -> StubServer.store().pushBindings.size() > 0);
		// The bind callback itself logged in first, because restart() had cleared the login.
		assertTrue(CenterModel.getInstance().isLogin);
		Store.PushBinding b = StubServer.store().pushBindings.get(0);
		assertEquals("9001", b.customerid);
		assertEquals("u7~c8", b.plantcode);
		assertEquals("u7~c8", StubServer.store().customer("9001").plantcode);
	}

	@Test
	public void pushMessageAndTappedNotificationOpenMessagesAndBackGoesToLoading() throws Exception {
		customer("9001", "13800001111", "secret1");
		login("13800001111", "secret1", true);
		// Without a login in memory, the message screen must log in from the cache before it can
		// list anything.
		restart();
		message("9001", "订单消息", "您的订单已提交", 1700000000000L);
		Application app = RuntimeEnvironment.getApplication();
		// Both the message and the notification click start MessageActivity; one idle runs both,
		// and the loop checks the two started intents in order.
		PushManager.deliverMessage(app, "hi");
		PushManager.deliverNotificationClick(app, "t", "d");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i = 0; i < 2; i++) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertNotNull(intent);
			assertEquals(MessageActivity.class.getName(), intent.getAction());
			// The intent is started from the application context, where Android needs
			// FLAG_ACTIVITY_NEW_TASK; its action is the class name, which the package manager
			// resolves to MessageActivity.
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertEquals(MessageActivity.class.getName(),
					app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
			final MessageActivity msg = start(MessageActivity.class, intent);
			// not logged in on this start: it logs in from the cache, then lists
			waitFor(() -> texts(msg).contains("您的订单已提交"));
			// Back from a screen opened by push starts LoadingActivity instead of just closing.
			msg.navigationBar.leftBtn.performClick();
			assertEquals(LoadingActivity.class.getName(),
					shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
			// Clears the login again so the second intent's screen also starts logged out.
			restart();
		}
	}

	@Test
	public void messagesListTheUsersOwnNewestFirst() throws Exception {
		customer("9001", "13800001111", "secret1");
		customer("9002", "13800002222", "secret2");
		// Two messages of 9001 ten minutes apart (600000 ms), and one of 9002 that must never
		// show.
		message("9001", "订单消息", "订单已提交", 1700000000000L);
		message("9001", "支付消息", "支付成功", 1700000600000L);
		message("9002", "订单消息", "别人的消息", 1700000000000L);

		// not logged in and no auto-login: off to the login screen
		MessageActivity none = start(MessageActivity.class);
		// With no login and no auto-login the screen toasts and opens the login screen.
		assertEquals("请先登陆客户端!", toast());
		follow(none, LoginActivity.class);

		login("13800001111", "secret1", false);
		CenterActivity center = start(CenterActivity.class);
		tap(center, "我的消息");
		final MessageActivity msg = follow(center, MessageActivity.class);
		final ListView list = (ListView) msg.findViewById(R.id.message_listview);
		// Two rows means the other customer's message was left out.
		waitFor(() -> list.getAdapter().getCount() == 2);
		settle();
		String shown = texts(list);
		assertFalse(shown.contains("别人的消息"));
		assertTrue(shown.indexOf("支付成功") < shown.indexOf("订单已提交"));
		assertTrue(shown.contains("支付消息"));
		// Each row prints a date line, the type, the text, then a time line; (?s) lets the
		// trailing .* span the remaining row.
		assertTrue(shown.matches("(?s)\\d{4}-\\d\\d-\\d\\d\n支付消息\n支付成功\n\\d\\d:\\d\\d:\\d\\d\n.*"));

		// The OK button of the first row raises a confirmation dialog.
		list.getChildAt(0).findViewById(R.id.message_list_item_ok).performClick();
		assertEquals("当前交易需要您确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// back from a screen the centre opened just closes it
		msg.navigationBar.leftBtn.performClick();
		// Contrast with the push case above, where back starts LoadingActivity.
		assertTrue(msg.isFinishing());
	}
}
