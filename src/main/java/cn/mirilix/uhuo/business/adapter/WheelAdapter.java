/*
 * A wheel adapter over a String array that adds nothing to ArrayWheelAdapter. Its count override
 * only returns the superclass count.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;

import cn.android_mobile.core.ui.wheel.adapters.ArrayWheelAdapter;

public class WheelAdapter extends ArrayWheelAdapter<String>{

	public WheelAdapter(Context context, String[] items) {
		super(context, items);
	}
	
	@Override
	public int getItemsCount() {
		return super.getItemsCount();
	}

}
