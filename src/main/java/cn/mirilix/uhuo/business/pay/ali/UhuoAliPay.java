package cn.mirilix.uhuo.business.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay mobile payment. pay() blocks, so callers run it on a worker thread; the raw answer is
 * posted to the handler as what=1000 (read with Result).
 */
public class UhuoAliPay {
	public final static int MSG_PAY = 1000;

	// Merchant account of the Alipay contract (placeholder).
	public final static String PARTNER = "YOUR_ALIPAY_PARTNER";

	private Activity activity;
	private Handler handler;

	public UhuoAliPay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * @param outTradeNo the app's trade number, sent back by the payment notice
	 * @param price      yuan, e.g. "12.5"
	 */
	public void pay(String outTradeNo, String subject, String body, String price) {
		String orderInfo = "partner=\"" + PARTNER + "\"&out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		String result = new PayTask(activity).pay(orderInfo);

		Message msg = new Message();
		msg.what = MSG_PAY;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
