/*
 * Drives the account screens end to end under Robolectric: each test opens an activity, types into
 * and clicks its views, then checks the latest toast, the CenterModel singleton, the CacheUtil
 * auto-login entries and the StubServer store's customers, SMS codes and push bindings. Codes are
 * read back with lastCode(phone, kind): registration reads kind "0", password reset "1", phone
 * binding "2" and the reset password itself "pwd". Toasts from input checks are asserted right
 * after the click, while anything that waits on a server reply goes through waitFor or settle.
 */
package cn.mirilix.uhuo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.umeng.socialize.controller.UMServiceFactory;

import cn.android_mobile.toolkit.CacheUtil;
import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.center.CenterActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.takeout.TakeoutConfirmOrderActivity;
import cn.mirilix.uhuo.user.vo.AutoLoginVO;
import stubserver.Store;
import stubserver.StubServer;

/** Log in, QQ log in, register, reset password, bind phone (J6-J9, J12). */
public class AccountTest extends AppTest {

	/**
	 * Only the most recent toast is returned, so a check sees the last message shown and not any
	 * earlier one.
	 */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the login screen (optionally with 自动登录) and waits for it to close. */
	public static void login(String phone, String password, boolean auto) throws Exception {
		// The checkbox is set before logIn, so the cached auto-login choice after a successful
		// login follows the auto argument.
		LoginActivity login = start(LoginActivity.class);
		((CheckBox) login.findViewById(R.id.login_autologin)).setChecked(auto);
		logIn(login, phone, password);
	}

	/** A code other than the one sent. */
	private static String wrong(String code) {
		// Picks whichever of two fixed codes differs from the one sent: a sent "000000" gives
		// "111111", any other code gives "000000", so the result never matches.
		return "000000".equals(code) ? "111111" : "000000";
	}

	private static boolean bound(String customerid, String plantcode) {
		// Needs an exact pair match over all bindings: the right customer on another channel, or
		// the right channel for another customer, gives false.
		for (Store.PushBinding b : StubServer.store().pushBindings) {
			if (b.customerid.equals(customerid) && b.plantcode.equals(plantcode)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void phoneLoginFromTheCentreKeepsAutoLoginAndBindsThePushChannel() throws Exception {
		Store.Customer c = customer("9001", "13800001111", "secret1");
		final CenterActivity center = start(CenterActivity.class);
		// The push channel is delivered before login, so this checks that a channel known
		// beforehand is bound once the login succeeds.
		PushManager.deliverBind(center, "u1", "c2");
		settle();
		center.findViewById(R.id.center_login_icon).performClick();
		LoginActivity login = follow(center, LoginActivity.class);
		((CheckBox) login.findViewById(R.id.login_autologin)).setChecked(true);
		logIn(login, "13800001111", "secret1");

		assertEquals("登录成功", toast());
		assertTrue(CenterModel.getInstance().isLogin);
		assertEquals("9001", CenterModel.getInstance().loginFWResponse.body.get(0).id);
		assertTrue(texts(center).contains(c.nick));
		assertTrue(texts(center).contains("手机号码:13800001111"));
		// The plant code checked is the two deliverBind values joined by a tilde: "u1" and "c2"
		// give "u1~c2".
		assertTrue(bound("9001", "u1~c2"));
		assertTrue(CacheUtil.getBoolean("IS_AUTOLOGIN"));
		AutoLoginVO vo = (AutoLoginVO) CacheUtil.getObject("AUTOLOGIN_VO");
		assertEquals("13800001111", vo.username);
		assertEquals("secret1", vo.password);

		// the next visit to the login screen is filled in
		LoginActivity again = start(LoginActivity.class);
		// The fresh login screen is filled from the cached AutoLoginVO: username text and the
		// ticked checkbox.
		assertEquals("13800001111", ((TextView) again.findViewById(R.id.login_username_et)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.login_autologin)).isChecked());
	}

	@Test
	public void loginChecksTheFieldsAndRefusesAWrongPassword() throws Exception {
		customer("9001", "13800001111", "secret1");
		LoginActivity login = start(LoginActivity.class);
		View btn = login.findViewById(R.id.login_btn);
		// Each click meets the next check in order: empty phone, then a 10-digit phone, then a
		// missing password; only the wrong password needs the server, hence waitFor.
		btn.performClick();
		assertEquals("请输入手机号码", toast());
		type(login, R.id.login_username_et, "1380000111");
		btn.performClick();
		assertEquals("手机号码格式不正确", toast());
		type(login, R.id.login_username_et, "13800001111");
		btn.performClick();
		assertEquals("请输入登录密码", toast());
		type(login, R.id.login_password_et, "wrong1");
		btn.performClick();
		waitFor(() -> "密码错误".equals(toast()));
		// A refused login leaves the model logged out, the screen open and no auto-login flag.
		assertFalse(CenterModel.getInstance().isLogin);
		assertFalse(login.isFinishing());
		assertFalse(CacheUtil.getBoolean("IS_AUTOLOGIN"));
	}

	@Test
	public void qqLoginNeedsTheSignInAndLogsInAsUserType01() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		// No UID has been signed in through UMServiceFactory yet, so the tap fails authorisation
		// and no customer may be created.
		login.findViewById(R.id.login_qq_iv).performClick();
		assertEquals("授权失败", toast());
		settle();
		assertFalse(CenterModel.getInstance().isLogin);
		assertTrue(StubServer.store().customers.isEmpty());

		// With a UID set, the same tap creates exactly one customer of user type "01" carrying
		// that UID, and the model's account type matches it.
		UMServiceFactory.setSignedInUid("qq4711");
		login.findViewById(R.id.login_qq_iv).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(1, StubServer.store().customers.size());
		Store.Customer c = StubServer.store().customers.get(0);
		assertEquals("01", c.usertype);
		assertEquals("qq4711", c.uid);
		assertEquals("01", CenterModel.getInstance().accountType);
		assertEquals(c.id, CenterModel.getInstance().loginFWResponse.body.get(0).id);
		// a QQ login is always kept for auto-login
		assertTrue(CacheUtil.getBoolean("IS_AUTOLOGIN"));
		assertEquals("qq4711", ((AutoLoginVO) CacheUtil.getObject("AUTOLOGIN_VO")).uid);
	}

	@Test
	public void registerWithTheSmsCodeThenLoggedIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_register_tv).performClick();
		// The register link closes the login screen before RegisterActivity opens.
		assertTrue(login.isFinishing());
		final RegisterActivity reg = follow(login, RegisterActivity.class);
		final TextView btn = (TextView) reg.findViewById(R.id.register_btn);
		type(reg, R.id.register_input_et, "13900002222");
		btn.performClick();
		// One button walks through phone, code and password stages; waiting on its label shows
		// when the code request has returned.
		waitFor(() -> "提交验证码".equals(btn.getText().toString()));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.register_tip).getVisibility());
		String code = StubServer.store().lastCode("13900002222", "0");
		assertNotNull(code);
		type(reg, R.id.register_input_et, code);
		btn.performClick();
		// The code step finishes without waitFor; then a 5-character password is refused before an
		// 8-character one registers and logs in.
		assertEquals("完成注册", btn.getText().toString());
		type(reg, R.id.register_input_et, "12345");
		btn.performClick();
		assertEquals("请输入至少6位密码", toast());
		type(reg, R.id.register_input_et, "newpass1");
		btn.performClick();
		waitFor(() -> CenterModel.getInstance().isLogin);

		assertTrue(reg.isFinishing());
		Store.Customer c = StubServer.store().customerByMobile("13900002222");
		assertEquals("newpass1", c.password);
		assertEquals(c.id, CenterModel.getInstance().loginFWResponse.body.get(0).id);
		// A phone registration logs in with account type "00", unlike the "01" of the QQ login.
		assertEquals("00", CenterModel.getInstance().accountType);
		assertEquals("13900002222", ((AutoLoginVO) CacheUtil.getObject("AUTOLOGIN_VO")).username);
	}

	@Test
	public void registerRefusesABadOrRegisteredPhone() throws Exception {
		customer("9001", "13800001111", "secret1");
		RegisterActivity reg = start(RegisterActivity.class);
		TextView btn = (TextView) reg.findViewById(R.id.register_btn);
		// A number starting with 12 is refused at once; the seeded 13800001111 passes that check
		// but the server refuses it, so no kind "0" code is stored and the button keeps its first
		// label.
		type(reg, R.id.register_input_et, "12800001111");
		btn.performClick();
		assertEquals("请输入正确手机号码!", toast());
		type(reg, R.id.register_input_et, "13800001111");
		btn.performClick();
		waitFor(() -> "该号码已被注册".equals(toast()));
		assertEquals("获取验证码", btn.getText().toString());
		assertEquals(null, StubServer.store().lastCode("13800001111", "0"));
	}

	@Test
	public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
		customer("9001", "13800001111", "secret1");
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_forgetpass_tv).performClick();
		final ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
		settle();
		type(forget, R.id.forget_password_et, "13800001111");
		forget.findViewById(R.id.forget_password_btn).performClick();
		// forget_text is polled until it exists because it appears only after the code is sent;
		// its text masks the middle digits, 13800001111 showing as 138****1111.
		waitFor(() -> forget.findViewById(R.id.forget_text) != null);
		assertEquals("您已向138****1111发送验证码",
				((TextView) forget.findViewById(R.id.forget_text)).getText().toString());
		type(forget, R.id.forget_code_et, StubServer.store().lastCode("13800001111", "1"));
		forget.findViewById(R.id.forget_mobile_btn).performClick();
		waitFor(() -> forget.isFinishing());
		assertEquals("密码重置成功,重置密码已发送到手机,请留意手机短信!", toast());

		// The server sends a new password under kind "pwd"; it must replace the stored one and log
		// in through the shared login helper.
		String sent = StubServer.store().lastCode("13800001111", "pwd");
		assertEquals(sent, StubServer.store().customer("9001").password);
		login("13800001111", sent, false);
		assertTrue(CenterModel.getInstance().isLogin);
	}

	@Test
	public void forgottenPasswordStepsCheckPhoneAndCode() throws Exception {
		customer("9001", "13800001111", "secret1");
		final ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		settle();
		type(forget, R.id.forget_password_et, "138000");
		forget.findViewById(R.id.forget_password_btn).performClick();
		assertEquals("请输入正确的手机号码", toast());
		// a phone the server does not know gets no code
		type(forget, R.id.forget_password_et, "13900009999");
		forget.findViewById(R.id.forget_password_btn).performClick();
		waitFor(() -> "获取验证码失败".equals(toast()));
		// No forget_text view means the screen never moved on to the code step.
		assertEquals(null, forget.findViewById(R.id.forget_text));

		type(forget, R.id.forget_password_et, "13800001111");
		forget.findViewById(R.id.forget_password_btn).performClick();
		waitFor(() -> forget.findViewById(R.id.forget_text) != null);
		forget.findViewById(R.id.forget_mobile_btn).performClick();
		// An empty code is refused at once, before any request.
		assertEquals("请输入验证码", toast());
		type(forget, R.id.forget_code_et, wrong(StubServer.store().lastCode("13800001111", "1")));
		forget.findViewById(R.id.forget_mobile_btn).performClick();
		// settle rather than waitFor, since nothing is expected to finish; the wrong code must
		// leave the screen open and the password unchanged.
		settle();
		assertFalse(forget.isFinishing());
		assertEquals("secret1", StubServer.store().customer("9001").password);
	}

	@Test
	public void qqUserBindsAPhoneFromTheCentre() throws Exception {
		UMServiceFactory.setSignedInUid("qq4711");
		final LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_qq_iv).performClick();
		waitFor(() -> login.isFinishing());
		String id = CenterModel.getInstance().loginFWResponse.body.get(0).id;

		final CenterActivity center = start(CenterActivity.class);
		// A QQ-only account shows no bound phone, offers the bind entry and hides change-password.
		assertTrue(texts(center).contains("手机号码:没绑定"));
		View bind = center.findViewById(R.id.center_bind_mobile);
		assertEquals(View.VISIBLE, bind.getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.center_changepwd).getVisibility());
		bind.performClick();
		final BindMobileActivity bm = follow(center, BindMobileActivity.class);
		settle();
		type(bm, R.id.bind_mobile_et, "13700003333");
		bm.findViewById(R.id.bind_mobile_btn).performClick();
		waitFor(() -> bm.findViewById(R.id.bind_text) != null);
		assertEquals("您已向137****3333发送验证码", ((TextView) bm.findViewById(R.id.bind_text)).getText().toString());
		// A wrong kind "2" code gets the error toast and keeps the bind screen open.
		type(bm, R.id.bind_code_et, wrong(StubServer.store().lastCode("13700003333", "2")));
		bm.findViewById(R.id.bind_mobile_btn).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(bm.isFinishing());

		// a resend gives a new code; the last one binds
		bm.findViewById(R.id.bind_resend_btn).performClick();
		waitFor(() -> "发送验证码成功".equals(toast()));
		type(bm, R.id.bind_code_et, StubServer.store().lastCode("13700003333", "2"));
		bm.findViewById(R.id.bind_mobile_btn).performClick();
		waitFor(() -> bm.isFinishing());
		assertEquals("绑定成功", toast());
		// The customer is found by the id from the login response; the already open centre screen
		// must also update its text.
		assertEquals("13700003333", StubServer.store().customer(id).mobile);
		assertTrue(texts(center).contains("手机号码:13700003333"));
		// After binding, the entry is hidden as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, bind.getVisibility());
	}

	@Test
	public void bindingRefusesATakenPhoneAndOrderingSendsAnUnboundUserToBind() throws Exception {
		customer("9001", "13800001111", "secret1");
		UMServiceFactory.setSignedInUid("qq4711");
		final LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_qq_iv).performClick();
		waitFor(() -> login.isFinishing());

		TakeoutConfirmOrderActivity confirm = start(TakeoutConfirmOrderActivity.class);
		// Ordering as a QQ user with no phone is stopped with a toast and leads to
		// BindMobileActivity.
		confirm.findViewById(R.id.takeout_confirm_order_next_step).performClick();
		assertEquals("请先绑定手机号", toast());
		final BindMobileActivity bm = follow(confirm, BindMobileActivity.class);
		settle();
		// This phone belongs to seeded customer 9001, so the code request fails and the screen
		// stays on the phone step.
		type(bm, R.id.bind_mobile_et, "13800001111");
		bm.findViewById(R.id.bind_mobile_btn).performClick();
		waitFor(() -> "获取验证码失败".equals(toast()));
		assertEquals(null, bm.findViewById(R.id.bind_text));
	}
}
