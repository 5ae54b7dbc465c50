/*
 * Broadcast receiver that, on each broadcast it gets, creates a WeChat SDK API handle for the
 * context and registers the app id with it; nothing else is done with the handle.
 */
package cn.mirilix.uhuo.business.pay.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
	}
	
}
