// Stand-in for the UnionPay SDK's UPPayAssistEx (billing service, not served): starts the given
// pay activity for a result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	public static final String EXTRA_TN = "tn";
	public static final String EXTRA_MODE = "mode";

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra(EXTRA_TN, tn);
		intent.putExtra(EXTRA_MODE, mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
