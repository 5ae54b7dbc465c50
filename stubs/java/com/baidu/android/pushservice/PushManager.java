// Stand-in for the Baidu push SDK's PushManager (push service, not served). It records that push
// was started and delivers nothing by itself; a test's own call sends the broadcasts.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static volatile String startedApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		startedApiKey = apiKey == null ? "" : apiKey;
	}

	/** Test hook: forget that push was started. */
	public static void reset() {
		startedApiKey = null;
	}

	/** Test hook: sends the bind result (error code 0) to the app's push receiver. */
	public static void deliverBind(Context context, String userId, String channelId) {
		Intent i = intent(context, PushConstants.ACTION_RECEIVE);
		i.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		i.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		i.putExtra(PushConstants.EXTRA_APP_ID, startedApiKey);
		i.putExtra(PushConstants.EXTRA_USER_ID, userId);
		i.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
		i.putExtra(PushConstants.EXTRA_REQUEST_ID, "");
		context.sendBroadcast(i);
	}

	/** Test hook: sends a pushed message to the app's push receiver. */
	public static void deliverMessage(Context context, String message) {
		Intent i = intent(context, PushConstants.ACTION_MESSAGE);
		i.putExtra(PushConstants.EXTRA_MESSAGE, message);
		i.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "");
		context.sendBroadcast(i);
	}

	/** Test hook: sends a notification click to the app's push receiver. */
	public static void deliverNotificationClick(Context context, String title, String description) {
		Intent i = intent(context, PushConstants.ACTION_NOTIFICATION_CLICK);
		i.putExtra(PushConstants.EXTRA_TITLE, title);
		i.putExtra(PushConstants.EXTRA_DESCRIPTION, description);
		i.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "");
		context.sendBroadcast(i);
	}

	private static Intent intent(Context context, String action) {
		Intent i = new Intent(action);
		i.setPackage(context.getPackageName());
		return i;
	}
}
