/*
 * Stand-in for the in-house framework's base fragment: inflates create() and runs initComp,
 * initListener and initData; its helpers forward to the host BasicActivity.
 */
package cn.android_mobile.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;

public abstract class BaseFragment extends Fragment {

	protected BasicActivity activity;
	protected View rootView;

	protected abstract int create();

	protected abstract void initComp();

	protected abstract void initListener();

	protected void initData() {
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = (BasicActivity) a;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (BasicActivity) getActivity();
		rootView = inflater.inflate(create(), container, false);
		initComp();
		initListener();
		initData();
		return rootView;
	}

	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public void toast(String msg) {
		activity.toast(msg);
	}

	public void async(IBasicAsyncTask cb, ServiceRequest req, Service s) {
		activity.async(cb, req, s);
	}

	public void async(IBasicAsyncTask cb, ServiceRequest req, Service s, CacheType t) {
		activity.async(cb, req, s, t);
	}

	public void displayProgressBar() {
		activity.displayProgressBar();
	}

	public void displayProgressBar(String label) {
		activity.displayProgressBar(label);
	}

	public void hiddenProgressBar() {
		activity.hiddenProgressBar();
	}

	public void pushFragment(BaseFragment f) {
		activity.pushFragment(f);
	}

	public void popActivity() {
		activity.popActivity();
	}

	public void pushActivity(Class<?> cls) {
		activity.pushActivity(cls);
	}

	public void closeSoftInput() {
		activity.closeSoftInput();
	}

	public boolean isEmpty(EditText et) {
		return activity.isEmpty(et);
	}

	public void dispatchBasicEvent(BasicEvent e) {
		BasicEventDispatcher.dispatcher(e);
	}

	public void pushModalView(View v, int heightPx) {
		activity.pushModalView(v, heightPx);
	}

	public void popModalView() {
		activity.popModalView();
	}
}
