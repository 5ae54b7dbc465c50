/*
 * Handles the first step of password recovery: it checks the entered phone number, stores it on
 * ForgetPasswordActivity as phone, and requests a code with itype "1" while a progress bar is
 * shown. A new ForgetPasswordFragment2 is pushed only when the reply's state equals "9999", and
 * that fragment reads the number back from the activity. Any other reply, including null, shows a
 * failure toast and keeps the user here.
 */
package cn.mirilix.uhuo.user.fragment;

import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.user.ForgetPasswordActivity;
import cn.peltevex.service.request.CodeRequest;
import cn.peltevex.service.response.CodeResponse;
import cn.peltevex.service.service.CodeService;

public class ForgetPasswordFragment1 extends YcpFragment {
	private EditText mobileET;
	private View btn;
	
	@Override
	protected int create() {
		return R.layout.activity_forget_password_fragment1;
	}

	@Override
	protected void initComp() {
		mobileET = (EditText) this.findViewById(R.id.forget_password_et);
		btn = this.findViewById(R.id.forget_password_btn);
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (checkMobile(mobileET.getText().toString().trim())) {
					((ForgetPasswordActivity)activity).phone = mobileET.getText().toString().trim();
					// The request uses the activity field just set, so the number sent and the
					// number the next screen shows are the same trimmed string.
					code(((ForgetPasswordActivity)activity).phone);
					closeSoftInput();
				}
			}
		});
	}

	private void code(String mobile) {
		displayProgressBar();
        CodeRequest req = new CodeRequest();
        req.itype = "1";
        req.mobile = mobile;
        
        async(new IBasicAsyncTask(){

			@Override
			public void callback(Object result) {
				// The progress bar is hidden before the state check so it is cleared on both the
				// success and failure paths.
				hiddenProgressBar();
				CodeResponse res = (CodeResponse) result;

                if (res == null || !"9999".equals(res.state)) {
                    toast("获取验证码失败");
                    return;
                }
                
                pushFragment(new ForgetPasswordFragment2());
			}
        }, req, new CodeService(), CacheType.DEFAULT_NET);
    }
}
