/*
 * Contract for a refreshable view: it finishes a refresh with a label and an anim code, and
 * accepts a NewsRefreshListener to call back.
 */
package cn.mirilix.uhuo.widget;

public interface PullToRefreshCallBack {

	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int FIRST_INITIAL = 2;
	public void onRefreshComplete(CharSequence label, int anim);

	public void setOnRefreshListener(NewsRefreshListener mOnUhuoRefreshListener);
}
