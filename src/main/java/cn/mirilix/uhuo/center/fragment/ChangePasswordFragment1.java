/*
 * First step of a password change: takes the old password, stores its trimmed text in the hosting
 * ChangePasswordActivity's oldPass field, and pushes the second step, which reads that field.
 */
package cn.mirilix.uhuo.center.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.center.ChangePasswordActivity;

public class ChangePasswordFragment1  extends YcpFragment{
	
	private EditText password;
	private TextView btn;

	@Override
	protected int create() {
		return R.layout.activity_change_password_fragment1;
	}

	@Override
	protected void initComp() {
		password = (EditText) findViewById(R.id.change_password_et);
		btn = (TextView)findViewById(R.id.change_password_btn);
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty field only shows a toast. Nothing is stored and no step is pushed.
				if(isEmpty(password)){
					toast("请输入旧密码");
				}else{
					((ChangePasswordActivity)activity).oldPass = password.getText().toString().trim();
					// Pushed only after oldPass is set, because the next step builds its request
					// from that field.
					pushFragment(new ChangePasswordFragment2());
				}
			}
		});
	}

}
