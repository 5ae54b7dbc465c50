package cn.selvobex.luoutil.zing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scanner overlay, handed out by ZXingCallBack.getViewfinderView.
 */
public final class ViewfinderView extends View {

	/**
	 * This two-argument constructor is the one Android calls when the view is inflated from layout
	 * XML.
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
