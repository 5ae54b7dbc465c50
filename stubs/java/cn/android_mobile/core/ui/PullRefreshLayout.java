/*
 * Stand-in for the in-house framework's pull-to-refresh container: a vertical layout whose first
 * row is a refresh header. Pulling the content down from its top past the header's height, or
 * calling onRefresh(), shows "正在刷新..." and calls the listener until onComplete.
 */
package cn.android_mobile.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullRefreshLayout extends LinearLayout {

	public static interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private final LinearLayout header;
	private final ProgressBar headerProgress;
	private final TextView headerTips;
	private final TextView headerLastUpdated;
	private final int headerHeight;
	private final int touchSlop;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullRefreshLayout(Context context) {
		this(context, null);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(GONE);
		header.addView(headerProgress, new LayoutParams(headerHeight / 2, headerHeight / 2));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		headerTips = new TextView(context);
		headerTips.setText("下拉刷新");
		texts.addView(headerTips);
		headerLastUpdated = new TextView(context);
		headerLastUpdated.setVisibility(GONE);
		texts.addView(headerLastUpdated);
		header.addView(texts);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows the refreshing header and asks the listener for fresh data. */
	public void onRefresh() {
		refreshing = true;
		setHeaderHeight(headerHeight);
		headerProgress.setVisibility(VISIBLE);
		headerTips.setText("正在刷新...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** Ends refreshing; lastUpdated is shown in the header as the time of the last update. */
	public void onComplete(String lastUpdated) {
		refreshing = false;
		headerProgress.setVisibility(GONE);
		headerTips.setText("下拉刷新");
		if (lastUpdated != null) {
			headerLastUpdated.setText("最后更新：" + lastUpdated);
			headerLastUpdated.setVisibility(VISIBLE);
		}
		header.setVisibility(GONE);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.setVisibility(height > 0 ? VISIBLE : GONE);
		header.requestLayout();
	}

	/** True when the content (the first child after the header) shows its top. */
	private boolean contentAtTop() {
		if (getChildCount() < 2) {
			return true;
		}
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && contentAtTop()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return contentAtTop();
		case MotionEvent.ACTION_MOVE: {
			int pulled = (int) ((ev.getY() - downY) / 2);
			setHeaderHeight(Math.max(pulled, 0));
			headerTips.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int pulled = (int) ((ev.getY() - downY) / 2);
			pulling = false;
			if (ev.getAction() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
				onRefresh();
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		}
		return false;
	}
}
