/*
 * Handles the first step of a two-screen mobile-binding flow: the user enters a phone number,
 * which is checked, stored on the hosting BindMobileActivity as phone, and sent in a code request
 * with itype "2". The second fragment is pushed only when the reply's state equals "9999". That
 * fragment reads the number back from the activity, so the field must be set before the push. The
 * second fragment is built once in initComp and reused on each successful request.
 */
package cn.mirilix.uhuo.user.fragment;

import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.user.BindMobileActivity;
import cn.peltevex.service.request.CodeRequest;
import cn.peltevex.service.response.CodeResponse;
import cn.peltevex.service.service.CodeService;

public class BindMobileFragment1 extends YcpFragment {
	private EditText mobileET;
	private View btn;
	private BindMobileFragment2 bindMobileFragment2;

	@Override
	protected int create() {
		return R.layout.activity_bind_mobile_fragment1;
	}

	@Override
	protected void initComp() {
		mobileET = (EditText) this.findViewById(R.id.bind_mobile_et);
		btn = this.findViewById(R.id.bind_mobile_btn);
		bindMobileFragment2 = new BindMobileFragment2();
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkMobile gates both storing the number and sending the request, so an invalid
				// number changes nothing on the activity and sends nothing.
				if (checkMobile(mobileET.getText().toString().trim())) {
					((BindMobileActivity)activity).phone = mobileET.getText().toString().trim();
					closeSoftInput();
					code(mobileET.getText().toString().trim());
				}
			}
		});
	}
	
	private void code(String mobile) {
        CodeRequest req = new CodeRequest();
        req.itype = "2";
        req.mobile = mobile;
        
        async(new IBasicAsyncTask(){

			@Override
			public void callback(Object result) {
				CodeResponse res = (CodeResponse) result;

                // A null result, or any state other than "9999", shows a failure toast and leaves
                // the user on this screen without pushing the next fragment.
                if (res == null || !"9999".equals(res.state)) {
                    toast("获取验证码失败");
                    return;
                }
                
                pushFragment(bindMobileFragment2);
			}
        }, req, new CodeService(), CacheType.DEFAULT_NET);
    }
}
