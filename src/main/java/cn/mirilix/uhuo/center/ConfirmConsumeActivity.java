/*
 * Reads a spending amount typed by the user and opens PayOrderActivity with it as the double extra
 * needPayPrice. Only empty input is caught here, with a toast; any other text goes to
 * Double.parseDouble with a 0 put in front.
 */
package cn.mirilix.uhuo.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.pay.PayOrderActivity;

public class ConfirmConsumeActivity extends YcpActivity {

	private EditText money;
	private TextView confirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_consume);
	}

	@Override
	protected void initComp() {
		money = (EditText) findViewById(R.id.confirm_consume_et);
		confirm = (TextView)findViewById(R.id.confirm_consume_btn);
	}

	@Override
	protected void initListener() {
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String moneyStr = money.getText().toString();
				
				// For example, "12.5" is parsed as "012.5", which gives 12.5.
				if("".equals(moneyStr)){
					toast("请输入消费金额");
				}else{
					// A 0 in front, so that ".5" and a lone "." read as amounts too.
					pushActivity(new Intent(getBaseContext(), PayOrderActivity.class).putExtra("needPayPrice", Double.parseDouble("0" + moneyStr)));
				}
			}
		});
	}

}
