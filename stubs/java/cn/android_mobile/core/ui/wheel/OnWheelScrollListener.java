/*
 * Stand-in for the in-house framework's wheel listener: a scroll started or came to rest.
 */
package cn.android_mobile.core.ui.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
