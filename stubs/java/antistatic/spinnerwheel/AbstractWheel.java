// Stand-in for the spinner-wheel widget library's AbstractWheel (library not served by any registry).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * A working wheel: shows the adapter's current item, changes it by setCurrentItem or by dragging
 * along the wheel's axis (one item per 40dp), and tells the listeners.
 */
public abstract class AbstractWheel extends FrameLayout {
	private static final int ITEM_DP = 40;

	private WheelViewAdapter adapter;
	private int currentItem;
	private View itemView;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private float downPos;
	private int downItem;
	private boolean scrolling;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The drag coordinate along this wheel's axis. */
	protected abstract float axisPosition(MotionEvent event);

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		itemView = null;
		removeAllViews();
		currentItem = clamp(currentItem);
		showCurrentItem();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			// With no adapter or no items this stub stores the index as given, while the library's
			// wheel returns without changing it.
			currentItem = index;
			return;
		}
		// Out-of-range indexes are clamped to the first or last item in this stub; the library's
		// wheel ignores them when not cyclic and wraps them when cyclic.
		index = clamp(index);
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showCurrentItem();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	private int clamp(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return index;
		}
		return Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
	}

	private void showCurrentItem() {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		View v = adapter.getItem(currentItem, itemView, this);
		if (v != itemView) {
			removeAllViews();
			if (v != null) {
				addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
			itemView = v;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPos = axisPosition(event);
			downItem = currentItem;
			scrolling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float itemSize = Math.max(1f, ITEM_DP * getResources().getDisplayMetrics().density);
			int steps = (int) ((downPos - axisPosition(event)) / itemSize);
			if (!scrolling && steps != 0) {
				scrolling = true;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
			}
			if (scrolling) {
				int before = currentItem;
				setCurrentItem(downItem + steps);
				if (currentItem != before) {
					for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
						l.onScrlling(currentItem);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
