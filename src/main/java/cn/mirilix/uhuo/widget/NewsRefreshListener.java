/*
 * Listener with two no-argument callbacks, onRefresh and onGetDown.
 */
package cn.mirilix.uhuo.widget;

public interface NewsRefreshListener {
	void onRefresh();
	
	void onGetDown();
}
