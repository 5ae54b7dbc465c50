/*
 * Sends the trimmed text of passET as the new password to UpdatePWSService. The toast is shown and
 * the activity popped only when the response is non-null and passes checkResultState. Any other
 * outcome leaves this form open with no message from this code.
 */
package cn.mirilix.uhuo.user.fragment;

import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.peltevex.service.request.UpdatePWSRequest;
import cn.peltevex.service.response.UpdatePWSResponse;
import cn.peltevex.service.service.UpdatePWSService;

public class ForgetPasswordFragment3 extends YcpFragment {
	private EditText passET;
	private View btn;
	
	@Override
	protected int create() {
		return R.layout.activity_forget_password_fragment3;
	}

	@Override
	protected void initComp() {
		passET = (EditText) this.findViewById(R.id.forget_password_et);
		btn = this.findViewById(R.id.forget_password_btn);
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				changePass();
			}
		});
	}
	
    /**
     *   修改密码
     */
    public void changePass(){
        UpdatePWSRequest req = new UpdatePWSRequest();
        req.newpassword = passET.getText().toString().trim();
        req.customerid = "";
        req.encryptionparam = "";
        req.oldpassword = "";
        
        async(new IBasicAsyncTask(){

			@Override
			public void callback(Object result) {
				// A null result is ignored without a message, so the user stays on the form and
				// can press the button again to resend.
				if(result != null){
					UpdatePWSResponse res = (UpdatePWSResponse) result;
					if(checkResultState(res.state)){
						toast("修改成功");
						popActivity();
					}
				}
			}
        }, req, new UpdatePWSService());
    }
}
