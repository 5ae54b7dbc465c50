// Stand-in for the spinner-wheel widget library's change listener (library not served by any registry).
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
