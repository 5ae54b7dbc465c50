package cn.mirilix.uhuo.business.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * Alipay mobile payment. pay() blocks, so callers run it on a worker thread; the raw answer is
 * posted to the handler as what=1000 (read with Result).
 */
public class UhuoAliPay {
	public final static int MSG_PAY = 1000;

	// Merchant account and keys of the Alipay contract (placeholders).
	public final static String PARTNER = "YOUR_ALIPAY_PARTNER";
	public final static String SELLER = "YOUR_ALIPAY_SELLER";
	public final static String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";
	public final static String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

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
		String orderInfo = getOrderInfo(outTradeNo, subject, body, price);
		String sign = sign(orderInfo);
		// Without a usable merchant key the order goes out unsigned, and Alipay refuses it.
		if (sign != null) {
			try {
				orderInfo += "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String result = new PayTask(activity).pay(orderInfo);

		Message msg = new Message();
		msg.what = MSG_PAY;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	private String getOrderInfo(String outTradeNo, String subject, String body, String price) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller_id=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(outTradeNo).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(fee(price)).append("\"");
		sb.append("&notify_url=\"").append(NOTIFY_URL).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}

	/** Two decimals, as Alipay expects: "12.5" gives "12.50". An unparseable price is sent as is. */
	private static String fee(String price) {
		try {
			return String.format(Locale.US, "%.2f", Double.parseDouble(price.trim()));
		} catch (Exception e) {
			return price;
		}
	}

	/**
	 * SHA1withRSA with the PKCS8 key in RSA_PRIVATE, Base64. null when the key is not usable.
	 */
	private static String sign(String content) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
