/*
 * Stand-in for the in-house framework's list adapter base over a List; subclasses write getView.
 */
package cn.android_mobile.core;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BasicAdapter extends BaseAdapter {

	protected List<?> list;
	protected LayoutInflater mInflater;

	public BasicAdapter(Context context, List<?> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Replaces the data and redraws the list. */
	public void setList(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
