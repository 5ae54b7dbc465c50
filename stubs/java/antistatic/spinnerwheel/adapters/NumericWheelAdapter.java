// Stand-in for the spinner-wheel widget library's NumericWheelAdapter (the app's modified copy with item layout ids).
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items are the numbers min..max formatted with format (or plain when format is null), shown in
 * the TextView itemTextResource of the layout itemResource (a plain TextView when either is 0).
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private int itemResource;
	private int itemTextResource;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format,
			int itemResource, int itemTextResource) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = itemResource != 0
					? LayoutInflater.from(context).inflate(itemResource, parent, false)
					: new TextView(context);
		}
		TextView text = null;
		if (itemTextResource != 0) {
			text = (TextView) view.findViewById(itemTextResource);
		} else if (view instanceof TextView) {
			text = (TextView) view;
		}
		if (text != null) {
			text.setText(getItemText(index));
		}
		return view;
	}
}
