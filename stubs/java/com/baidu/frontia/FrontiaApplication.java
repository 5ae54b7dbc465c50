// Stand-in for the Baidu Frontia push SDK's application class (push service, not served).
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	/** The push service is not here: nothing to set up. */
	public static void initFrontiaApplication(Context context) {
	}
}
