/*
 * Runs the password change as a fragment sequence in one container. initComp sets the root view
 * and pushes the first fragment; later steps are driven by the fragments.
 */
package cn.mirilix.uhuo.center;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.center.fragment.ChangePasswordFragment1;

public class ChangePasswordActivity extends BasicActivity {
	
	private EditText password;
	private TextView btn;
	
	/**
	 * Public so that code holding this activity can read or set them; nothing in this class
	 * touches them.
	 */
	public String oldPass;
	public String newPass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		setTitle("密码修改");
		
	}

	@Override
	protected void initComp() {
		// 设置根视图
		setRootFragmentView(R.id.change_password_layout);
		// 设置第一个片段，进行旧密码的确认
		pushFragment(new ChangePasswordFragment1());
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		
	}
}
