// Stand-in for the spinner-wheel widget library's vertical wheel (library not served by any registry).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A wheel dragged up and down. */
public class WheelVerticalView extends AbstractWheel {
	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float axisPosition(MotionEvent event) {
		return event.getY();
	}
}
