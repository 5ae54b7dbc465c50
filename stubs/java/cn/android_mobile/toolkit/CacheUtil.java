/*
 * Stand-in for the in-house framework's persistent cache: flags and serialisable objects kept
 * under a key in the application's shared preferences, so they outlive a restart of the app.
 */
package cn.android_mobile.toolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import cn.android_mobile.core.base.BaseApplication;

public class CacheUtil {

	private static SharedPreferences prefs() {
		return BaseApplication.getContext().getSharedPreferences("cache_util", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return prefs().getBoolean(key, false);
	}

	public static void saveBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	/** The object saved under key, or null when there is none. */
	public static Object getObject(String key) {
		String text = prefs().getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			return in.readObject();
		} catch (Exception e) {
			Lg.print("CacheUtil " + key + " " + e);
			return null;
		}
	}

	/** Saves o under key; null removes the key. */
	public static void saveObject(String key, Object o) {
		if (o == null) {
			prefs().edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(buf);
			out.writeObject(o);
			out.close();
			prefs().edit().putString(key, Base64.encodeToString(buf.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
