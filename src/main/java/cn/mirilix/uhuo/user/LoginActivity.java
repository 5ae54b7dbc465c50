/*
 * Logs a user in either with a phone number and password or through QZONE authorization. Both
 * paths build a LoginRequest and hand it to login. On success, login may cache the credentials,
 * fills the CenterModel session and dispatches LOGIN_SUCCESS. It then calls bindBaidu to register
 * the application's plant code with the account, and that callback finishes the activity. On
 * start, initComp pre-fills the fields from the cached AUTOLOGIN_VO when auto-login is enabled.
 */
package cn.mirilix.uhuo.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.YcpApplication;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.vo.AutoLoginVO;
import cn.peltevex.service.request.BindPlantReq;
import cn.peltevex.service.request.LoginRequest;
import cn.peltevex.service.response.BindPlantRes;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.service.BindPlantService;
import cn.peltevex.service.service.LoginService;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 登录界面
 */
public class LoginActivity extends YcpActivity {
	private ImageView closeIv;
	private TextView registerTv;
	private EditText usernameET;
	private EditText passwordET;
	private CheckBox autoLoginCB;
	private View forgetPass;
	private View qqLoginBtn;

@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The navigation bar is hidden, so the close icon's popActivity is the on-screen way out.
		navigationBar.hidden();
	}
	
	protected void initComp() {
		super.initComp();
		registerTv = (TextView)findViewById(R.id.login_register_tv);
		usernameET = (EditText)findViewById(R.id.login_username_et);
		passwordET = (EditText)findViewById(R.id.login_password_et);
		autoLoginCB = (CheckBox)findViewById(R.id.login_autologin);
		forgetPass = findViewById(R.id.login_forgetpass_tv);
		closeIv = (ImageView)findViewById(R.id.login_close_iv);
		qqLoginBtn = findViewById(R.id.login_qq_iv);
		
		// The cached AUTOLOGIN_VO that login or RegisterActivity writes fills both fields and the
		// checkbox.
		if(isAutoLogin()){
			autoLoginCB.setChecked(true);
			AutoLoginVO vo = (AutoLoginVO)CacheUtil.getObject("AUTOLOGIN_VO");
			usernameET.setText(vo.username);
			passwordET.setText(vo.password);
		}
	}
	
	protected void initListener() {
		super.initListener();
		registerTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pushActivity(RegisterActivity.class);
				// Opening registration finishes this screen, so back from RegisterActivity does
				// not return here.
				finish();
			}
		});
		
		closeIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popActivity();
			}
		});
		
		forgetPass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pushActivity(ForgetPasswordActivity.class);
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	
	public void onClickQQLogin(View v){
		 // Starts OAuth for the QZONE platform through umController. Only onComplete acts; start,
		 // error and cancel do nothing.
		 umController.doOauthVerify(this, SHARE_MEDIA.QZONE, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {}
				
				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {}
				
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					// Without a uid the authorization counts as failed. Otherwise login runs with
					// an empty username and password, the uid and usertype "01".
					if(value == null || TextUtils.isEmpty(value.getString("uid")))
						toast("授权失败");
					else{
						toast("授权成功");
						LoginRequest req = new LoginRequest();
						req.username = "";
						req.password = "";
						req.uid = value.getString("uid");
						req.usertype = "01";
						login(req);
					}
				}
				
				@Override
				public void onCancel(SHARE_MEDIA platform) {}
			});
	}
	
	public void onClickLogin(View v){
		if(isEmpty(usernameET)){
			toast("请输入手机号码");
		}else if(usernameET.getText().toString().trim().length() != 11){
			toast("手机号码格式不正确");
		}else if(isEmpty(passwordET)){
			toast("请输入登录密码");
		}else{
			LoginRequest req = new LoginRequest();
			req.username = usernameET.getText().toString().trim();
			req.password = passwordET.getText().toString().trim();
			req.uid = "";
			// "00" marks a password login and "01" a QZONE login, and login branches on this
			// value.
			req.usertype = "00";
			login(req);
		}
	}
	
	/**
	 * 异步登录
	 */
	public void login(final LoginRequest req){
		Log.e("LoginService", this.getClass().getName());
		displayProgressBar("正在为您登陆,请稍候哦...");
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if(result == null) toast("网络异常，请稍后重试");
				else{
					LoginResponse res = (LoginResponse)result;
					if(checkResultState(res.state)){
						toast("登录成功");
						
						boolean save = autoLoginCB.isChecked();
						// QZONE logins are always cached whatever the checkbox shows. This matters
						// because the uid is their only credential.
						if(req.usertype.equals("01")) save = true;
						if(save){
							//保存登录时输入的用户名和密码
							AutoLoginVO vo = new AutoLoginVO();
							vo.username = req.username;
							vo.password = req.password;
							vo.uid = req.uid;
							vo.usertype = req.usertype;
							CacheUtil.saveObject("AUTOLOGIN_VO", vo);
						}
						
						//保存是否自动登录的状态
						CacheUtil.saveBoolean("IS_AUTOLOGIN", save);
						
						// The CenterModel singleton holds the session that other screens read:
						// account type, login flag, the full response and the password.
						CenterModel.getInstance().accountType = req.usertype;
						CenterModel.getInstance().isLogin = true;
						CenterModel.getInstance().loginFWResponse = res;
						CenterModel.getInstance().password = req.password;
						
						dispatchBasicEvent(new BasicEvent("LOGIN_SUCCESS"));
						
						//绑定账号,进行百度推送绑定
						bindBaidu(res.body.get(0).id);
					}else
						toast("密码错误");
				}
			}
		}, req, new LoginService(), CacheType.DEFAULT_NET);
	}
	
	/*
	 * 绑定百度推送账号到服务器
	 */
	private void bindBaidu(String customerid) {
		BindPlantReq req = new BindPlantReq();
		// Pairs the plant code held by the application with the customer id of the account that
		// just logged in.
		req.plantcode = YcpApplication.getInstance().getPlantcode();
		req.customerid = customerid;
		BasicAsyncTask task = new BasicAsyncTask(req, new BindPlantService(),CacheType.DEFAULT_NET
				, new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// Finishes the login screen whatever the bind result is, including a null result.
				finish();
				BindPlantRes res = (BindPlantRes)result;
				if(result != null && !"9999".equals(res.state)){
				}
			}
		});
		// Runs the task directly rather than through async, so no progress bar is shown for it.
		task.execute();
	}
}
