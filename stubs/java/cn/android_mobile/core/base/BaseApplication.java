/*
 * Stand-in for the in-house framework's application base: keeps the application context, the
 * stack of live screens, and sets up the image loader.
 */
package cn.android_mobile.core.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends FrontiaApplication {

	/** Live BasicActivity screens, added in their onCreate and removed in their onDestroy. */
	public static List<Activity> activityStack = new CopyOnWriteArrayList<Activity>();

	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(options).build());
		}
	}
}
