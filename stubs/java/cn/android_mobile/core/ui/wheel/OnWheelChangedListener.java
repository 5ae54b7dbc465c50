/*
 * Stand-in for the in-house framework's wheel listener: the selected index changed.
 */
package cn.android_mobile.core.ui.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
