/*
 * Shows the placed-order screen with navigation buttons and a share icon on the right button.
 * Tapping that button calls the base class's displayShareView; the class holds no state of its
 * own.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.view.View;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;

/**
 * 点菜榜详情界面
 */
public class PayedOrderActivity extends YcpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payed_order);
		setTitle("已下单");
		
		navigationBar.displayButtons();
		// 设置右侧图标
		navigationBar.setRightIcon(null,
				null, getResources().getDrawable(R.drawable.share_icon), null);
	}

	@Override
	protected void initComp() {
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayShareView();
			}
		});
	}

	@Override
	protected void initData() {
	}
}
