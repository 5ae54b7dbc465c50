/*
 * Stand-in for the in-house framework's wheel adapter over an array: one item view per element,
 * made from an optional item layout with the element's text in its text view.
 */
package cn.android_mobile.core.ui.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** Layout of one item; 0 means a plain centred text view. */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/** Id of the text view inside the item layout; 0 means the layout itself is the text view. */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? "" : item.toString();
	}

	/** The view showing item index. */
	public View getItem(int index, ViewGroup parent) {
		View view;
		TextView text;
		if (itemResource != 0) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
		} else {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			text.setPadding(0, pad, 0, pad);
			view = text;
		}
		if (text != null) {
			text.setText(getItemText(index));
		}
		return view;
	}
}
