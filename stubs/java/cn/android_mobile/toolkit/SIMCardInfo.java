/*
 * Stand-in for the in-house framework's reader of the SIM card's details.
 */
package cn.android_mobile.toolkit;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {

	private final TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The device's own number as the SIM reports it, or null when unknown or not permitted. */
	public String getNativePhoneNumber() {
		try {
			return telephonyManager == null ? null : telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}
}
