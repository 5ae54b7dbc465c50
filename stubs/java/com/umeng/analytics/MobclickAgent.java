// Stand-in for the Umeng analytics SDK's MobclickAgent (analytics service): records nothing, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
