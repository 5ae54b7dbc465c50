/*
 * Hosts the phone-binding flow. After the layout and title are set, initComp makes
 * bind_mobile_layout the fragment container and pushes BindMobileFragment1 into it as the first
 * step. The phone field starts empty and is public, so any code holding this activity can read or
 * set it.
 */
package cn.mirilix.uhuo.user;

import android.os.Bundle;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.user.fragment.BindMobileFragment1;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends YcpActivity {
	private BindMobileFragment1 bindMobileFragment1;
	public String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		setTitle("绑定手机号");
	}

	@Override
	protected void initComp() {
		setRootFragmentView(R.id.bind_mobile_layout);
		bindMobileFragment1 = new BindMobileFragment1();
		pushFragment(bindMobileFragment1);
	}

	@Override
	protected void initListener() {}

	@Override
	protected void initData() {}
}
