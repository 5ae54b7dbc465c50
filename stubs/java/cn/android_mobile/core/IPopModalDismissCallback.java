/*
 * Stand-in for the in-house framework's callback run after a bottom modal view is closed.
 */
package cn.android_mobile.core;

public interface IPopModalDismissCallback {
	void dismissCallback();
}
