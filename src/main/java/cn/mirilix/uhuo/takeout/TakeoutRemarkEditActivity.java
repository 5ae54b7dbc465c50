/*
 * Lets the user edit a takeout order remark and hands the edited text back to the calling screen.
 * The incoming "remark" extra fills the text box in initComp. Both the navigation bar's left
 * button and the hardware back key return the box's current text as the "remark" extra with result
 * code 1002.
 */
package cn.mirilix.uhuo.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;

public class TakeoutRemarkEditActivity extends YcpActivity {
	private EditText remarkEt;
	private String s_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_remark_edit);
		setTitle("外卖备注");
	}

	@Override
	protected void initComp() {
		super.initComp();
		remarkEt = (EditText) findViewById(R.id.takeout_confirm_order_et);
		// When the caller sent no "remark" extra this is null, and the box starts empty.
		s_remark = this.getIntent().getStringExtra("remark");

		remarkEt.setText(s_remark);
	}

	@Override
	protected void initListener() {
		super.initListener();
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("remark", remarkEt.getText().toString());
				// The result has to be set before finish() so the caller receives the text. The
				// key handler below uses the same code 1002 and extra name, so the caller gets the
				// same result whichever way the user leaves.
				setResult(1002, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key goes straight to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("remark", this.remarkEt.getText().toString());
			setResult(1002, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
