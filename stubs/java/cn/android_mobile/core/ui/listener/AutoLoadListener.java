/*
 * Stand-in for the in-house framework's list scroll listener that asks for the next page when
 * the list comes to rest with its last row shown. The flag pauses image loading while the list
 * is flung.
 */
package cn.android_mobile.core.ui.listener;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoLoadListener implements AbsListView.OnScrollListener {

	public static interface AutoLoadCallBack {
		void nextPage();
	}

	private final AutoLoadCallBack callBack;
	private final boolean pauseOnFling;

	public AutoLoadListener(AutoLoadCallBack callBack, boolean pauseOnFling) {
		this.callBack = callBack;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pauseOnFling && ImageLoader.getInstance().isInited()) {
			if (scrollState == SCROLL_STATE_FLING) {
				ImageLoader.getInstance().pause();
			} else {
				ImageLoader.getInstance().resume();
			}
		}
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1 && callBack != null) {
			callBack.nextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
