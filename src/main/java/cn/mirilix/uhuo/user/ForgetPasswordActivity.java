package cn.mirilix.uhuo.user;

import android.os.Bundle;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.user.fragment.ForgetPasswordFragment1;

/**
 * 忘记密码. Fragment1 asks for the phone and pushes Fragment2 itself.
 */
public class ForgetPasswordActivity extends YcpActivity {
	private ForgetPasswordFragment1 forgetPasswordFragment1;
	public String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitle("忘记密码");
	}

	@Override
	protected void initComp() {
		setRootFragmentView(R.id.forget_password_layout);
		forgetPasswordFragment1 = new ForgetPasswordFragment1();
		pushFragment(forgetPasswordFragment1);
	}

	@Override
	protected void initListener() {}

	@Override
	protected void initData() {}
}
