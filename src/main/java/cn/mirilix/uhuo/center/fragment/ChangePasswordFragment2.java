/*
 * Second step of a password change: checks the new password, then sends the old and new passwords
 * with the logged-in customer id to the update service. Both passwords are read from fields on the
 * hosting ChangePasswordActivity, so the first step must have set oldPass. On success the cached
 * password in CenterModel is replaced and the activity closes. A -1002 state reports a wrong old
 * password.
 */
package cn.mirilix.uhuo.center.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.center.ChangePasswordActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.request.UpdatePWSRequest;
import cn.peltevex.service.response.UpdatePWSResponse;
import cn.peltevex.service.service.UpdatePWSService;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

public class ChangePasswordFragment2 extends YcpFragment {

	private EditText password;
	private TextView btn;

	@Override
	protected int create() {
		return R.layout.activity_change_password_fragment2;
	}

	@Override
	protected void initComp() {
		password = (EditText) findViewById(R.id.change_password_et);
		btn = (TextView) findViewById(R.id.change_password_btn);
		password.requestFocus();
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isEmpty(password)) {
					toast("请输入新密码");
				} else if (password.getText().toString().trim().length() < 6) {
					toast("密码不能少于6位");
				} else {
					changePass();
				}
			}
		});
	}

	private void changePass() {
		((ChangePasswordActivity) activity).newPass = password.getText()
				.toString().trim();

		final UpdatePWSRequest req = new UpdatePWSRequest();
		// Takes the id of the first body entry of the stored login response, so a completed login
		// is required.
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.newpassword = ((ChangePasswordActivity) activity).newPass;
		req.oldpassword = ((ChangePasswordActivity) activity).oldPass;
		// The checksum is MD5 over MD5.add0 of the customer id, followed by the old password and
		// then the new one, joined in that order.
		req.encryptionparam = MD5Tools.toMD5(MD5.add0(req.customerid)
				+ req.oldpassword + req.newpassword);
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// A null result, or any failing state other than -1002, shows nothing and leaves
				// the screen open.
				if (result != null) {
					UpdatePWSResponse res = (UpdatePWSResponse) result;
					if (checkResultState(res.state)) {
						toast("修改成功");
						// The cached password is taken from the request that succeeded, so later
						// code sees the new value.
						CenterModel.getInstance().password = req.newpassword;
						popActivity();
					} else if (res.state.equals("-1002")) {
						toast("请输入正确的旧密码");
					}
				}
			}

		}, req, new UpdatePWSService());
	}
}
