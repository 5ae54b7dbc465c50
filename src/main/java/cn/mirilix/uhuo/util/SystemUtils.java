package cn.mirilix.uhuo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed app.
 */
public class SystemUtils {

	/**
	 * "" when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}

	/**
	 * 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
