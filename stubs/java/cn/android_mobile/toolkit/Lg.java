/*
 * Stand-in for the in-house framework's debug log.
 */
package cn.android_mobile.toolkit;

import android.util.Log;

import com.google.gson.Gson;

public class Lg {

	private static final String TAG = "Lg";

	public static void print(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void printJson(Object o) {
		print(o instanceof String ? (String) o : new Gson().toJson(o));
	}
}
