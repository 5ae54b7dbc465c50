/*
 * Stand-in for the in-house framework's application base: keeps the application context.
 */
package cn.android_mobile.core.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
}
