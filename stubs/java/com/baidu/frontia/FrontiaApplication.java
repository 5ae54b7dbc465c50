// Stand-in for the Baidu Frontia push SDK's application class (push service, not served).
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {
	private static volatile boolean initialized;

	public static void initFrontiaApplication(Context context) {
		initialized = true;
	}

	/** Test hook: whether initFrontiaApplication was called. */
	public static boolean isInitialized() {
		return initialized;
	}
}
