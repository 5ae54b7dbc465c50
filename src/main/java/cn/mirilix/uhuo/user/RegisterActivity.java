/*
 * Registers an account through three steps on one screen, driven by `step`. Step 1 takes a phone
 * number and requests an SMS code. Step 2 stores the typed code. Step 3 takes a password and sends
 * phone, password and code to the registration service. After a successful registration, a login
 * request runs with the same credentials. If that login succeeds, it caches them and fills
 * CenterModel like LoginActivity does. The step image, hint and button text change at each step.
 */
package cn.mirilix.uhuo.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.SIMCardInfo;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.vo.AutoLoginVO;
import cn.peltevex.service.request.CodeRequest;
import cn.peltevex.service.request.LoginRequest;
import cn.peltevex.service.request.RegistRequest;
import cn.peltevex.service.response.CodeResponse;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.response.RegistResponse;
import cn.peltevex.service.service.CodeService;
import cn.peltevex.service.service.LoginService;
import cn.peltevex.service.service.RegistService;

/**
 * 注册界面
 */
public class RegisterActivity extends YcpActivity {
	private ImageView closeIv;
	private ImageView stepIv;
	private EditText inputEt;
	private TextView tipTv;
	private Button nextBtn;
	
	/**
	 * Valid values are 1 to 3. Step 1 moves to 2 only after the code service succeeds, and step 2
	 * moves to 3 once any code is typed.
	 */
	private int step = 1;
	
	/**
	 * phoneNum is captured at step 1 and authCode at step 2. inputEt is cleared between steps, so
	 * step 3 sends these stored values instead of rereading the field.
	 */
	private String phoneNum;
	private String authCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		navigationBar.hidden();
	}
	
	protected void initComp() {
		super.initComp();
		closeIv = (ImageView)findViewById(R.id.register_close_iv);
		stepIv = (ImageView)findViewById(R.id.register_step_iv);
		inputEt = (EditText)findViewById(R.id.register_input_et);
		tipTv = (TextView)findViewById(R.id.register_tip);
		nextBtn = (Button)findViewById(R.id.register_btn);
		
		stepIv.setBackgroundResource(R.drawable.register_step1);
	}
	
	protected void initListener() {
		super.initListener();
		closeIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popActivity();
			}
		});
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (step) {
				case 1:
					// getAuthCode repeats the empty and 11-character checks on the trimmed text
					// before calling the service.
					if(checkMobile(inputEt.getText().toString()))getAuthCode();
					else toast("请输入正确手机号码!");
					break;
				case 2:
					inputAuthCode();
					break;
				case 3:
					finishRegister();
					break;
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		SIMCardInfo info = new SIMCardInfo(this);
		
		String phonenum = info.getNativePhoneNumber();
		if(phonenum != null){
			// Removes the +86 prefix and all spaces, so "+86 123 4567" becomes "1234567".
			phonenum = phonenum.replace("+86", "");
			phonenum = phonenum.replace(" ", "");
			inputEt.setText(phonenum);
		}
	}
	
	/**
	 * 获取真实的短信验证码
	 */
	private void getAuthCode(){
		phoneNum = inputEt.getText().toString().trim();
		if(isEmpty(phoneNum)){
			toast("请输入手机号码");
		}else if(11 != phoneNum.length()){
			toast("请输入正确格式手机号码");
		}else{
			asyncGetAuthCode(phoneNum);
		}
	}
	
	private void asyncGetAuthCode(String phoneNum){
		CodeRequest req = new CodeRequest();
		// itype is fixed at "0" for this registration flow.
		req.itype = "0";
		req.mobile = phoneNum;
		async(new IBasicAsyncTask() {
			@SuppressLint("NewApi")
			@Override
			public void callback(Object result) {
				if(result != null){
					CodeResponse res = (CodeResponse)result;
					if(checkResultState(res.state)){
						stepIv.setBackgroundResource(R.drawable.register_step2);
						inputEt.setText("");
						inputEt.setHint("请输入短信中的验证码");
						nextBtn.setText("提交验证码");
						tipTv.setVisibility(View.VISIBLE);
						step = 2;
					}else if("-1007".equals(res.state)){
						toast("该号码已被注册");
					}
				}
			}
		}, req, new CodeService());
	}
	
	/**
	 * 输入验证码
	 */
	private void inputAuthCode(){
		// The code is only checked for being non-empty here. It reaches the server with the
		// registration request at step 3.
		authCode = inputEt.getText().toString().trim();
		if(isEmpty(authCode)){
			toast("请输入验证码");
		}else{
			stepIv.setBackgroundResource(R.drawable.register_step3);
			inputEt.setText("");
			inputEt.setHint("请输入至少6位密码");
			tipTv.setVisibility(View.INVISIBLE);
			nextBtn.setText("完成注册");
			step = 3;
		}
	}
	
	private void finishRegister(){
		
		final String psw =  inputEt.getText().toString().trim();
		
		if(isEmpty(psw)){
			toast("密码不能为空");
		}else if(psw.length() < 6){
			toast("请输入至少6位密码");
		}else{
			RegistRequest req = new RegistRequest();
			req.mobile = phoneNum;
			req.password = psw;
			req.code = authCode;
			
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					// A null result returns silently, leaving step 3 so the user can press the
					// button again.
					if(result == null) return;
					RegistResponse res = (RegistResponse)result;
					if(checkResultState(res.state)){
						final LoginRequest req = new LoginRequest();
						req.username = phoneNum;
						req.password = psw;
						req.usertype = "00";
						Log.e("LoginService", this.getClass().getName());
						BasicAsyncTask task = new BasicAsyncTask(req, new LoginService(),
								CacheType.DEFAULT_NET, new IBasicAsyncTask() {
									@Override
									public void callback(Object result) {
										LoginResponse res = (LoginResponse)result;
										// Only the state "9999" is accepted here. The VO is then
										// cached with usertype "00" whether or not auto-login was
										// chosen, unlike LoginActivity, which caches according to
										// its checkbox.
										if(result != null && "9999".equals(res.state)){
											//保存登录时输入的用户名和密码
											AutoLoginVO vo = new AutoLoginVO();
											vo.username = phoneNum;
											vo.password = psw;
											vo.uid = "";
											vo.usertype = "00";
											CacheUtil.saveObject("AUTOLOGIN_VO", vo);
											
											CenterModel.getInstance().accountType = "00";
											CenterModel.getInstance().isLogin = true;
											CenterModel.getInstance().loginFWResponse = res;
											CenterModel.getInstance().password = psw;
											
											// Sends the same LOGIN_SUCCESS event that
											// LoginActivity dispatches, this time through the
											// static BasicEventDispatcher.
											BasicEventDispatcher.dispatcher(new BasicEvent("LOGIN_SUCCESS"));
										}
									}
								});
						task.execute();
						
						// Runs right after execute without waiting, so the screen closes while the
						// login is still in flight.
						finish();
					}
				}
			}, req, new RegistService());
		}
	}
	
}
