// Stand-in for the Alipay SDK's LogUtils: writes to the Android log.
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {
	public static void d(String msg) {
		Log.d("LogUtils", String.valueOf(msg));
	}
}
