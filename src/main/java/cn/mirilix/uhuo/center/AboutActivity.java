package cn.mirilix.uhuo.center;

import android.os.Bundle;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.util.SystemUtils;

/**
 * 关于我们. The about text is in the layout; the version line is filled in here.
 */
public class AboutActivity extends YcpActivity {
	private TextView aboutTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于我们");
	}

	@Override
	protected void initComp() {
		aboutTV = (TextView) findViewById(R.id.about);
		// The same "v x.y" text as the center screen shows.
		aboutTV.setText("v " + SystemUtils.getVersionName(this));
	}

	@Override
	protected void initListener() {}

	@Override
	protected void initData() {}
}
