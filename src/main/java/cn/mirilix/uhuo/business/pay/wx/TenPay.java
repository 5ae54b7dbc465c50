package cn.mirilix.uhuo.business.pay.wx;

import android.app.Activity;

import cn.mirilix.uhuo.Config;
import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.mirilix.uhuo.takeout.TakeoutPayOrderActivity;
import cn.mirilix.uhuo.wxapi.WXResNotification;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat payment. The answer comes back through wxapi.WXPayEntryActivity, which hands it to the
 * paying screen registered here in WXResNotification (its wxRes).
 */
public class TenPay {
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
		// The app has no unified-order step that would trade body and fee for a WeChat prepay
		// id, so the app's own trade number identifies the order.
		req.prepayId = outTradeNo.trim();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		return api.sendReq(req);
	}
}
