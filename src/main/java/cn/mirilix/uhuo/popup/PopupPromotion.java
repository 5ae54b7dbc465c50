/*
 * A relative layout that inflates its own content and wraps itself in a full-screen popup window,
 * so building the view also builds the popup. Callers set the text with setNotice and open it with
 * show. The popup closes through the close view, through an outside touch or through the back key.
 */
package cn.mirilix.uhuo.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mirilix.uhuo.R;

public class PopupPromotion extends RelativeLayout {

	/**
	 * Created at the end of init with this view as its content. The close listener reads it only
	 * on a click, which can only happen after the popup is built and shown.
	 */
	private PopupWindow pw;
	private View close;
	private TextView notice;
	
	public PopupPromotion(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PopupPromotion(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PopupPromotion(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Passing this as the root attaches the layout's children directly to this view, so the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_pop_promotion, this);
		close = findViewById(R.id.close_iv);
		notice = (TextView) findViewById(R.id.notice);
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		
		pw = new PopupWindow(this, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Focus lets the popup receive key events such as back, which is what allows back to
		// dismiss it.
		pw.setFocusable(true);
		// A background drawable lets outside touches and the back key dismiss the popup; the colour
		// is fully transparent.
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
	}
	
	public void show(View v) {
		// The anchor only supplies the window. With NO_GRAVITY and a 0,0 offset the popup sits at
		// the window's top-left corner, and since it is MATCH_PARENT it covers the whole window.
		pw.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
	}
	
	public void setNotice(String string) {
		notice.setText(string);
	}
}
