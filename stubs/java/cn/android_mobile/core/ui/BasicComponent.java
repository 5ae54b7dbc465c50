/*
 * Stand-in for the in-house framework's screen part: inflates onCreate()'s layout into a
 * container of the activity, then runs initComp and initListener.
 */
package cn.android_mobile.core.ui;

import android.view.View;
import android.view.ViewGroup;
import cn.android_mobile.core.BasicActivity;

public abstract class BasicComponent {

	protected BasicActivity activity;
	private final View root;

	public BasicComponent(BasicActivity activity, int containerId) {
		this.activity = activity;
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		root = activity.inflater.inflate(onCreate(), container, false);
		container.addView(root);
		initComp();
		initListener();
	}

	public abstract int onCreate();

	protected abstract void initComp();

	protected abstract void initListener();

	protected View findViewById(int id) {
		return root.findViewById(id);
	}
}
