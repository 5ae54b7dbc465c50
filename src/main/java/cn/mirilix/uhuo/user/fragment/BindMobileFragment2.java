/*
 * Handles the second step of mobile binding: it shows the number taken from BindMobileActivity,
 * runs a resend countdown, and submits the entered code with the logged-in user's id to
 * BindOneKeyService. The countdown is a Runnable that re-posts itself on this fragment's own
 * Handler every second. It shares the countdown field with code(), which resets the field to 24
 * and restarts the ticks when the user asks for a new code. onDestroy removes pending ticks so the
 * Runnable stops touching the views. On a successful bind, the cached login record's mobile is
 * updated, a LOGIN_SUCCESS event is dispatched and the activity is popped.
 */
package cn.mirilix.uhuo.user.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.BindMobileActivity;
import cn.peltevex.service.request.BindOneKeyRequest;
import cn.peltevex.service.request.CodeRequest;
import cn.peltevex.service.response.BindOneKeyResponse;
import cn.peltevex.service.response.CodeResponse;
import cn.peltevex.service.service.BindOneKeyService;
import cn.peltevex.service.service.CodeService;

public class BindMobileFragment2 extends YcpFragment {
	private TextView resendTV, textTV;
	private View btn;
	private EditText codeET;
	/**
	 * Holds the seconds left before resend is allowed; ticks at 1 to 24 seconds show 24 down to 1,
	 * and the tick at 25 seconds re-enables the resend text.
	 */
	private int countdown = 24;
	private Handler handler = new Handler();

	@Override
	protected int create() {
		return R.layout.activity_bind_mobile_fragment2;
	}

	@Override
	protected void initComp() {
		resendTV = (TextView) this.findViewById(R.id.bind_resend_btn);
		textTV = (TextView) this.findViewById(R.id.bind_text);
		btn = this.findViewById(R.id.bind_mobile_btn);
		codeET = (EditText) this.findViewById(R.id.bind_code_et);
		textTV.setText("您已向" + displayPartMobile(((BindMobileActivity)activity).phone) + "发送验证码");
		resendTV.setEnabled(false);
		// Posting the first tick here starts the countdown as soon as the views exist; resendTV
		// stays disabled until the runnable reaches zero.
		handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void initListener() {
		resendTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				code(((BindMobileActivity)activity).phone);
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindMobile();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}
	
	private void code(String mobile) {
        countdown = 24;
        resendTV.setClickable(false);
        resendTV.setEnabled(false);
        // Resend is clickable only after the previous chain has finished without re-posting, so
        // just one tick chain is pending once this one is posted.
        handler.postDelayed(runnable, 1000);
        CodeRequest req = new CodeRequest();
        req.itype = "2";
        req.mobile = mobile;
        
        async(new IBasicAsyncTask(){

			@Override
			public void callback(Object result) {
				CodeResponse res = (CodeResponse) result;

                if (res == null || !"9999".equals(res.state)) {
                    toast("获取验证码失败");
                    return;
                }
                
                toast("发送验证码成功");
			}
        }, req, new CodeService(), CacheType.DEFAULT_NET);
    }
	
	private void bindMobile() {
        if (isEmpty(codeET)) {
            toast("请输入验证码");

            return;
        }
        final BindOneKeyRequest req = new BindOneKeyRequest();
        req.code = codeET.getText().toString().trim();
        req.mobile = ((BindMobileActivity)activity).phone;
        // Reads the first entry of the cached login response, so loginFWResponse and a non-empty
        // body are preconditions for this call.
        req.uid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
        
        async(new IBasicAsyncTask(){

			@Override
			public void callback(Object result) {
				// A null result ends with no message; a non-null result whose state fails
				// checkResultState is reported as a wrong code and the screen stays open.
				if(result != null){
					BindOneKeyResponse res = (BindOneKeyResponse) result;
					if(checkResultState(res.state)){
						toast("绑定成功");
						// The cached record is updated before LOGIN_SUCCESS is dispatched, so any
						// handler of that event that reads the record already sees the new mobile.
						CenterModel.getInstance().loginFWResponse.body.get(0).mobile = req.mobile;
						dispatchBasicEvent(new BasicEvent("LOGIN_SUCCESS"));
						popActivity();
					}else{
						toast("验证码错误");
					}
				}
			}
        }, req, new BindOneKeyService());
    }

    // Ticks the resend countdown once a second, then re-enables the resend button
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (countdown > 0) {
                resendTV.setText(countdown + "秒后重新获取验证码");
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                resendTV.setText("获取验证码");
                resendTV.setClickable(true);
                resendTV.setEnabled(true);
                countdown = 24;
            }
        }
    };
}
