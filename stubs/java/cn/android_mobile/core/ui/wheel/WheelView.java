/*
 * Stand-in for the in-house framework's vertical picker wheel: shows the items around the
 * selected one, which sits in the middle band. Dragging or flinging moves the selection, tapping
 * an item selects it.
 */
package cn.android_mobile.core.ui.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import cn.android_mobile.core.ui.wheel.adapters.ArrayWheelAdapter;

public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private int selectBackColor = 0x22000000;
	private final Paint bandPaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** Drag distance in px not yet turned into a change of item; positive moves to earlier items. */
	private float offset;
	private float lastY;
	private float downY;
	private boolean scrolling;
	private VelocityTracker velocity;
	private final int touchSlop;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addChangingListener(OnWheelChangedListener l) {
		changingListeners.add(l);
	}

	public void addScrollingListener(OnWheelScrollListener l) {
		scrollingListeners.add(l);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** Colour of the middle band behind the selected item. */
	public void setSelectBackColor(int color) {
		selectBackColor = color;
		invalidate();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return adapter;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects index, kept within the items; changing listeners hear of a change. */
	public void setCurrentItem(int index) {
		int n = count();
		if (index >= n) {
			index = n - 1;
		}
		if (index < 0) {
			index = 0;
		}
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int itemHeight() {
		if (count() > 0) {
			View v = adapter.getItem(0, null);
			v.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (v.getMeasuredHeight() > 0) {
				return v.getMeasuredHeight();
			}
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int ih = itemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		float centreTop = (getHeight() - ih) / 2f;
		bandPaint.setColor(selectBackColor);
		canvas.drawRect(0, centreTop, getWidth(), centreTop + ih, bandPaint);
		int n = count();
		if (n == 0) {
			return;
		}
		int cur = Math.min(Math.max(currentItem, 0), n - 1);
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = cur - half; i <= cur + half; i++) {
			if (i < 0 || i >= n) {
				continue;
			}
			View v = adapter.getItem(i, null);
			v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
			v.layout(0, 0, width, ih);
			canvas.save();
			canvas.translate(getPaddingLeft(), centreTop + (i - cur) * ih + offset);
			if (i != cur) {
				v.setAlpha(0.5f);
			}
			v.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		int ih = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			downY = lastY = event.getY();
			scrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				scrolling = true;
				notifyScrollingStarted();
			}
			if (scrolling) {
				offset += event.getY() - lastY;
				lastY = event.getY();
				stepByOffset(ih);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrolling) {
				velocity.computeCurrentVelocity(1000);
				// A fling goes on as far as the finger would travel in a further 0.15 s.
				offset += velocity.getYVelocity() * 0.15f;
				stepByOffset(ih);
				setCurrentItem(currentItem - Math.round(offset / ih));
				scrolling = false;
				notifyScrollingFinished();
			} else {
				int delta = Math.round((event.getY() - getHeight() / 2f) / ih);
				if (delta != 0) {
					notifyScrollingStarted();
					setCurrentItem(currentItem + delta);
					notifyScrollingFinished();
				}
			}
			offset = 0;
			invalidate();
			recycleVelocity();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				setCurrentItem(currentItem);
				scrolling = false;
				notifyScrollingFinished();
			}
			offset = 0;
			invalidate();
			recycleVelocity();
			break;
		}
		return true;
	}

	/** Turns whole items of drag distance into selection changes, stopping at both ends. */
	private void stepByOffset(int ih) {
		while (offset >= ih / 2f && currentItem > 0) {
			offset -= ih;
			setCurrentKeepingOffset(currentItem - 1);
		}
		while (offset <= -ih / 2f && currentItem < count() - 1) {
			offset += ih;
			setCurrentKeepingOffset(currentItem + 1);
		}
		if (currentItem == 0 && offset > 0 || currentItem == count() - 1 && offset < 0) {
			offset = 0;
		}
	}

	private void setCurrentKeepingOffset(int index) {
		float keep = offset;
		setCurrentItem(index);
		offset = keep;
	}

	private void recycleVelocity() {
		if (velocity != null) {
			velocity.recycle();
			velocity = null;
		}
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			l.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			l.onScrollingFinished(this);
		}
	}
}
