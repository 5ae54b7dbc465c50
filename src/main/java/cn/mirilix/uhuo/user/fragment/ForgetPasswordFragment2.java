/*
 * Handles the second step of password recovery: it shows the number stored on
 * ForgetPasswordActivity, counts down before a new code may be requested, and submits the code to
 * ResetPWSService. Ticks are posted on the activity's Handler h, which outlives this fragment, so
 * onDestroy must remove this runnable from it. The countdown field is shared by initComp, getCode
 * and the runnable. The first wait starts at 120, a resend restarts it at 24, and the runnable
 * sets it back to 120 when it finishes, a value getCode then overwrites. A successful reset
 * finishes the whole activity.
 */
package cn.mirilix.uhuo.user.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.user.ForgetPasswordActivity;
import cn.peltevex.service.request.CodeRequest;
import cn.peltevex.service.request.ResetPWSRequest;
import cn.peltevex.service.response.CodeResponse;
import cn.peltevex.service.response.ResetPWSResponse;
import cn.peltevex.service.service.CodeService;
import cn.peltevex.service.service.ResetPWSService;

public class ForgetPasswordFragment2 extends YcpFragment {
	private TextView resendTV, textTV;
	private View btn;
	private EditText codeET;
	private int countdown = 24;
	private Handler handler = new Handler();

	@Override
	protected int create() {
		return R.layout.activity_forget_password_fragment2;
	}

	@Override
	protected void initComp() {
		resendTV = (TextView) this.findViewById(R.id.forget_resend_btn);
		textTV = (TextView) this.findViewById(R.id.forget_text);
		btn = this.findViewById(R.id.forget_mobile_btn);
		codeET = (EditText) this.findViewById(R.id.forget_code_et);
		
		countdown = 120;
		resendTV.setClickable(false);
		resendTV.setEnabled(false);
		resendTV.setFocusable(false);
		textTV.setText("您已向" + displayPartMobile(((ForgetPasswordActivity)activity).phone) + "发送验证码");
		// The first wait starts at 120, so ticks show 120 down to 1 and the resend text unlocks on
		// the tick about 121 seconds after this post.
		activity.h.postDelayed(runnable, 1000);
	}

	@Override
	protected void initListener() {
		resendTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getCode();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				forgetPass();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.h.removeCallbacks(runnable);
	}
	
	private void getCode() {
		displayProgressBar();
		// A resend waits 24 ticks, so the text unlocks about 25 seconds after the post below.
		countdown = 24;
		resendTV.setClickable(false);
		resendTV.setEnabled(false);
		resendTV.setFocusable(false);
		activity.h.postDelayed(runnable, 1000);
		CodeRequest req = new CodeRequest();
		req.mobile = ((ForgetPasswordActivity)activity).phone;
		req.itype = "1";
		
		async(new IBasicAsyncTask(){

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// Only a non-null result that passes checkResultState shows the success toast; any
				// other outcome just hides the progress bar.
				if(result != null){
					CodeResponse res = (CodeResponse) result;
					if(checkResultState(res.state)){
						toast("发送验证码成功");
					}
				}
			}
        }, req, new CodeService());
	}

    // Ticks the resend countdown once a second, then re-enables the resend button
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (countdown > 0) {
                resendTV.setText(countdown + "秒后重新获取验证码");
                countdown--;
                activity.h.postDelayed(this, 1000);
            } else {
                resendTV.setText("获取验证码");
                resendTV.setClickable(true);
                resendTV.setEnabled(true);
                resendTV.setFocusable(true);
                countdown = 120;
            }
        }
    };
    
    private void forgetPass() {
    	// An empty code shows a toast and sends nothing, and the progress bar is never shown on
    	// this path.
    	if (isEmpty(codeET)) {
    		toast("请输入验证码");
    	}else{
    		displayProgressBar();
    		final ResetPWSRequest req = new ResetPWSRequest();
    		req.strcode = codeET.getText().toString().trim();
    		req.strphonenumber = ((ForgetPasswordActivity)activity).phone;
    		// Hashes the number followed by the code; for example, number "555" and code "12" give
    		// the MD5 of "55512".
    		req.encryptionparam = MD5.getMD5(req.strphonenumber+req.strcode);
    		
    		async(new IBasicAsyncTask(){

				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					if(result != null){
						final ResetPWSResponse res = (ResetPWSResponse) result;
						if(checkResultState(res.state)){
							toast("密码重置成功,重置密码已发送到手机,请留意手机短信!");
							// Finishing the host activity closes the whole recovery flow instead
							// of going back to the previous fragment.
							getActivity().finish();
						}
					}
				}
	        }, req, new ResetPWSService());
    	}
    }
}
