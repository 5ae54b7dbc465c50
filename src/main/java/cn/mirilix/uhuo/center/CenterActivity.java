/*
 * Shows the personal-center screen in one of two layouts, logged in or logged out. It keeps the
 * shared CenterModel singleton's isLogin flag in step with whichever layout is visible. initComp
 * picks the starting layout from isLogin(); a LOGIN_SUCCESS event switches to the logged-in layout
 * and fills it from CenterModel.loginFWResponse; the logout confirmation switches back and clears
 * the cached auto-login flag. When logged in, initData asks UserInfoService for a fresh balance
 * and nickname, looked up by the first login body's id.
 */
package cn.mirilix.uhuo.center;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.BindMobileActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.mirilix.uhuo.util.SystemUtils;
import cn.peltevex.service.request.UserInfoRequest;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.response.UserInfoResponse;
import cn.peltevex.service.service.UserInfoService;

public class CenterActivity extends YcpActivity {

	/**
	 * Shown only when CenterModel.accountType is "00"; see switchLogin.
	 */
	private View changePwd;
	private TextView nickNameTV;
	private TextView phoneTV;
	private TextView accountTV;
	private View bindBtn;
	private View logout;

	/**
	 * Exactly one of these two is visible: switchLogin and switchUnLogin each make one VISIBLE and
	 * the other GONE.
	 */
	private View loginLayout;
	private View nologinLayout;

	private TextView versionNameTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);

		setTitle("个人中心");

	}

	@Override
	protected void initComp() {
		loginLayout = findViewById(R.id.center_login_layout);
		nologinLayout = findViewById(R.id.center_nologin_layout);

		nickNameTV = (TextView) findViewById(R.id.center_nickname);
		phoneTV = (TextView) findViewById(R.id.center_phone);
		accountTV = (TextView) findViewById(R.id.center_account);
		bindBtn = findViewById(R.id.center_bind_mobile);
		logout = findViewById(R.id.center_logout);

		changePwd = findViewById(R.id.center_changepwd);
		
		versionNameTv=(TextView)findViewById(R.id.versionNameTv);
		String versionName=SystemUtils.getVersionName(this);
		versionNameTv.setText("v "+versionName);

		// 判断当前登陆状态
		if (isLogin()) {
			// loginFWResponse may still be null here, so switchLogin only fills the texts when it
			// is set.
			switchLogin();
		} else {
			switchUnLogin();
		}
	}

	@Override
	protected void initListener() {

		// 监听登陆成功事件
		addBasicEventListener("LOGIN_SUCCESS", new BasicEventDispatcher.IBasicListener() {

			@Override
			public void handleEvent(BasicEvent event) {
				// 切换视图
				switchLogin();

				// Reads body.get(0) with no size check, so the login response must carry at least
				// one body entry. This overwrites what switchLogin just wrote, and shows the
				// balance as "账户余额:…元" instead of switchLogin's "余额:" text.
				LoginResponse res = CenterModel.getInstance().loginFWResponse;

				// 设置视图
				nickNameTV.setText(res.body.get(0).nick);
				accountTV.setText("账户余额:" + res.body.get(0).balances + "元");

				// An empty mobile shows the "not bound" text and reveals bindBtn; otherwise the
				// number is shown and the button goes INVISIBLE, which keeps its layout space.
				if (isEmpty(res.body.get(0).mobile)) {
					phoneTV.setText("手机号码:没绑定");
					bindBtn.setVisibility(View.VISIBLE);
				} else {
					phoneTV.setText("手机号码:" + res.body.get(0).mobile);
					bindBtn.setVisibility(View.INVISIBLE);
				}

			}
		});

		// 注销出来
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog("", "确定注销", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Only the layout, the isLogin flag and the cached IS_AUTOLOGIN flag
						// change. MessageActivity reads IS_AUTOLOGIN before logging in on its own;
						// loginFWResponse is left as it was.
						switchUnLogin();
						CacheUtil.saveBoolean("IS_AUTOLOGIN", false);
					}
				}, null);
			}
		});

		// 监听
		bindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Lg.print("绑定手机");
				pushActivity(BindMobileActivity.class);
			}
		});
	}

	@Override
	protected void initData() {
		// 请求余额的数据
		if (CenterModel.getInstance().isLogin) {

			// The id comes from the first body of the stored login response, and the request is
			// sent only while isLogin is true.
			String customerid = CenterModel.getInstance().loginFWResponse.body
					.get(0).id;
			UserInfoRequest req = new UserInfoRequest();
			req.customerid = customerid;
			displayProgressBar("正在加载，请稍候哦...");
			async(new IBasicAsyncTask() {

				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					// A null result, a failed state check or an empty body all leave the texts as
					// switchLogin set them. The progress bar is hidden first in every case.
					if (result != null) {
						UserInfoResponse res = (UserInfoResponse) result;
						if (checkResultState(res.state)) {
							if (null != res.body && res.body.size() >= 1) {
								UserInfoResponse.Body body = res.body.get(0);
								String balances = body.balances;
								accountTV.setText("账户余额:" + balances + "元");
								nickNameTV.setText(body.nick);

							}
						}
					}
				}
			}, req, new UserInfoService());
		}
	}

	public void onClickLogin(View v) {
		pushActivity(LoginActivity.class);
	}

	/**
	 * This and the order, comment, address and password handlers go through checkLogin() first;
	 * login and about do not.
	 */
	public void onClickMyMessage(View v) {
		if (checkLogin()) {
			pushActivity(MessageActivity.class);
		}
	}
	public void onClickMyOrder(View v) {
		if (checkLogin()) {
			pushActivity(OrderActivity.class);
		}
	}

	public void onClickComment(View v) {
		if (checkLogin()) {
			pushActivity(CommentActivity.class);
		}
	}

	public void onClickTakeoutAdd(View v) {
		if (checkLogin()) {
			pushActivity(TakeoutAddressActivity.class);
		}
	}

	public void onClickChangePassword(View v) {
		if (checkLogin()) {
			pushActivity(ChangePasswordActivity.class);
		}
	}

	public void onClickAboutMe(View v) {
		pushActivity(AboutActivity.class);
	}

	public void switchLogin() {

		// Only account type "00" gets the change-password entry; any other value, including null,
		// hides it.
		if (!"00".equals(CenterModel.getInstance().accountType)) {
			changePwd.setVisibility(View.GONE);
		} else {
			changePwd.setVisibility(View.VISIBLE);
		}

		loginLayout.setVisibility(View.VISIBLE);
		nologinLayout.setVisibility(View.GONE);
		navigationBar.displayRightButton();

		// The flag is set here rather than at each call site, so it always matches the visible
		// layout; initData and other screens read it.
		CenterModel.getInstance().isLogin = true;

		if (CenterModel.getInstance().loginFWResponse != null) {
			LoginResponse res = CenterModel.getInstance().loginFWResponse;

			nickNameTV.setText(res.body.get(0).nick);
			accountTV.setText("余额:" + res.body.get(0).balances);

			if (isEmpty(res.body.get(0).mobile)) {
				phoneTV.setText("手机号码:没绑定");
				bindBtn.setVisibility(View.VISIBLE);
			} else {
				phoneTV.setText("手机号码:" + res.body.get(0).mobile);
				bindBtn.setVisibility(View.INVISIBLE);
			}
		}

	}

	public void switchUnLogin() {
		loginLayout.setVisibility(View.GONE);
		nologinLayout.setVisibility(View.VISIBLE);
		navigationBar.hiddenRightButton();
		// The navigation bar's right button follows the login state, shown in switchLogin and
		// hidden here.
		CenterModel.getInstance().isLogin = false;
	}
}
