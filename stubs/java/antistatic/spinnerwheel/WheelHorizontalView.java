// Stand-in for the spinner-wheel widget library's horizontal wheel (library not served by any registry).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A wheel dragged left and right. */
public class WheelHorizontalView extends AbstractWheel {
	public WheelHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float axisPosition(MotionEvent event) {
		return event.getX();
	}
}
