// Stand-in for the WeChat SDK's WXAPIFactory (the old com.tencent.mm.sdk package is not served).
// The API it makes plays the WeChat app: it keeps every request it is sent, and answers a
// payment request as unpaid (cancelled) unless a test's own call set another answer.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	/** errCode of a cancelled payment: the default answer. */
	public static final int ERR_USER_CANCEL = -2;

	private static final String EXTRA_TYPE = "wx_standin_resp_type";
	private static final String EXTRA_ERR_CODE = "wx_standin_err_code";
	private static final String EXTRA_PREPAY_ID = "wx_standin_prepay_id";

	/** Every request sent through any API, in order (read by tests). */
	public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());
	private static volatile int payAnswer = ERR_USER_CANCEL;

	/** Test hook: the errCode later payments answer with (0 paid, -2 cancelled). */
	public static void payAnswer(int errCode) {
		payAnswer = errCode;
	}

	/** Test hook: forget what was sent; payments answer cancelled again. */
	public static void reset() {
		SENT.clear();
		payAnswer = ERR_USER_CANCEL;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandIn(context);
	}

	private static class StandIn implements IWXAPI {
		private final Context context;

		StandIn(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null) {
				return false;
			}
			SENT.add(req);
			if (req instanceof PayReq) {
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
				intent.putExtra(EXTRA_TYPE, PayResp.TYPE);
				intent.putExtra(EXTRA_ERR_CODE, payAnswer);
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null
					|| intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			handler.onResp(resp);
			return true;
		}
	}
}
