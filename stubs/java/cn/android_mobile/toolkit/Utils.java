/*
 * Stand-in for the in-house framework's small view helpers.
 */
package cn.android_mobile.toolkit;

import android.content.Context;

public class Utils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
