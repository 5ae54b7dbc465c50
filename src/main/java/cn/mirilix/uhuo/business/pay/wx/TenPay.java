package cn.mirilix.uhuo.business.pay.wx;

import android.app.Activity;

import cn.mirilix.uhuo.Config;
import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.mirilix.uhuo.takeout.TakeoutPayOrderActivity;
import cn.mirilix.uhuo.wxapi.WXResNotification;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

/**
 * WeChat payment. The answer comes back through wxapi.WXPayEntryActivity, which hands it to the
 * paying screen registered here in WXResNotification (its wxRes).
 */
public class TenPay {
	// Merchant account and API key of the WeChat pay contract (placeholders).
	public final static String PARTNER_ID = "YOUR_WEIXIN_PARTNERID";
	public final static String API_KEY = "YOUR_WEIXIN_API_KEY";

	private Activity activity;
	private IWXAPI api;

	public TenPay(Activity activity) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, Config.STR_WEIXIN_APPID);
		api.registerApp(Config.STR_WEIXIN_APPID);
	}

	/**
	 * Sends the pay request to WeChat. False when the order cannot be paid (no trade number,
	 * fee not above 0) or WeChat did not take the request.
	 *
	 * @param body        order description shown to the payer
	 * @param totalFeeFen amount in fen (yuan x 100)
	 */
	public boolean pay(String body, String outTradeNo, int totalFeeFen) {
		if (outTradeNo == null || outTradeNo.trim().equals("") || totalFeeFen <= 0) {
			return false;
		}
		// The paying screen gets the answer.
		if (activity instanceof PayOrderActivity) {
			WXResNotification.getInstance().setPoa((PayOrderActivity) activity);
		} else if (activity instanceof TakeoutPayOrderActivity) {
			WXResNotification.getInstance().setTpoa((TakeoutPayOrderActivity) activity);
		}

		PayReq req = new PayReq();
		req.appId = Config.STR_WEIXIN_APPID;
		req.partnerId = PARTNER_ID;
		// The app has no unified-order step that would trade body and fee for a WeChat prepay
		// id, so the app's own trade number identifies the order.
		req.prepayId = outTradeNo.trim();
		req.nonceStr = md5(String.valueOf(new Random().nextInt(10000)) + System.currentTimeMillis());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.sign = sign(req);
		return api.sendReq(req);
	}

	/**
	 * Upper-case MD5 of the request fields in key order, then "&key=" API_KEY.
	 */
	private static String sign(PayReq req) {
		StringBuilder sb = new StringBuilder();
		sb.append("appid=").append(req.appId);
		sb.append("&noncestr=").append(req.nonceStr);
		sb.append("&package=").append(req.packageValue);
		sb.append("&partnerid=").append(req.partnerId);
		sb.append("&prepayid=").append(req.prepayId);
		sb.append("&timestamp=").append(req.timeStamp);
		sb.append("&key=").append(API_KEY);
		return md5(sb.toString()).toUpperCase(Locale.US);
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
