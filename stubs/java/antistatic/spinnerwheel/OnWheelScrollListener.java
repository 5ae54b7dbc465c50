// Stand-in for the spinner-wheel widget library's scroll listener (the app's modified copy, with onScrlling).
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);

	/** Called while dragging with the item index now under the centre. */
	void onScrlling(int position);
}
