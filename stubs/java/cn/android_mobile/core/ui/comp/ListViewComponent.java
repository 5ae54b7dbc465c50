/*
 * Stand-in for the in-house framework's paged list: a ListView in a PullRefreshLayout, put into
 * a container. Pulling asks the listener to refresh; scrolling to the end asks for the next page
 * unless stopped or a load is still running.
 */
package cn.android_mobile.core.ui.comp;

import java.text.DateFormat;
import java.util.Date;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.PullRefreshLayout;

public class ListViewComponent {

	public static interface IListViewComponent {
		void onRefersh();

		void nextPage();
	}

	private final PullRefreshLayout refresh;
	private final ListView listView;
	private final TextView footer;
	private IListViewComponent listener;
	private boolean stopNext;
	private boolean footerShown;
	private boolean loading;

	public ListViewComponent(BasicActivity activity, ViewGroup container) {
		refresh = new PullRefreshLayout(activity);
		listView = new ListView(activity);
		refresh.addView(listView, new PullRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(refresh, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		footer = new TextView(activity);
		footer.setText("正在加载...");
		footer.setGravity(Gravity.CENTER);
		int pad = activity.dip2px(12);
		footer.setPadding(0, pad, 0, pad);
		refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loading = true;
				if (listener != null) {
					listener.onRefersh();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !stopNext && !loading && listener != null) {
					loading = true;
					listener.nextPage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setListener(IListViewComponent listener) {
		this.listener = listener;
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public boolean isStopNext() {
		return stopNext;
	}

	/** While true, reaching the end of the list asks for no further page. */
	public void setStopNext(boolean stopNext) {
		this.stopNext = stopNext;
	}

	/** Shows the "loading more" row at the end of the list. */
	public void addFooterView() {
		if (!footerShown) {
			listView.addFooterView(footer, null, false);
			footerShown = true;
		}
	}

	public void removeFooterView() {
		if (footerShown) {
			listView.removeFooterView(footer);
			footerShown = false;
		}
	}

	/** Ends a refresh or page load. */
	public void onComplete() {
		loading = false;
		refresh.onComplete(DateFormat.getDateTimeInstance().format(new Date()));
	}
}
