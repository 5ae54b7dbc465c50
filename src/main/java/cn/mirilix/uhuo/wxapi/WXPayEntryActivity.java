/*
 * Handles the answer WeChat delivers by intent, both when this screen is created and when a new
 * intent reaches a running instance. The answer's code, and the prepay id when the answer is a
 * PayResp, go to the paying screen that the shared WXResNotification instance holds for its
 * current pay type. The screen then finishes, or it finishes at once when handleIntent reports
 * that the intent held nothing to handle.
 */
package cn.mirilix.uhuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mirilix.uhuo.Config;
import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.mirilix.uhuo.takeout.TakeoutPayOrderActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Opened by WeChat with the payment answer. errCode 0 paid, -2 cancelled, else failed; it goes to
 * the screen TenPay registered in WXResNotification, then this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Config.STR_WEIXIN_APPID);
		// Nothing to hand on: close at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest delivery rather than the one
		// the screen was created with.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a PayResp carries a prepay id, so any other response type passes null; errCode
		// comes from BaseResp in every case.
		String prepayId = resp instanceof PayResp ? ((PayResp) resp).prepayId : null;
		WXResNotification n = WXResNotification.getInstance();
		// A pay type matching neither constant, or a null screen for the matching type, drops the
		// answer, and the screen still finishes below.
		if (n.getPayType() == WXResNotification.TYPE_INPAY) {
			PayOrderActivity poa = n.getPoa();
			if (poa != null) {
				poa.wxRes(resp.errCode, prepayId);
			}
		} else if (n.getPayType() == WXResNotification.TYPE_WM) {
			TakeoutPayOrderActivity tpoa = n.getTpoa();
			if (tpoa != null) {
				tpoa.wxRes(resp.errCode, prepayId);
			}
		}
		finish();
	}
}
