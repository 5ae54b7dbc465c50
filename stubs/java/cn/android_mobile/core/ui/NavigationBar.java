/*
 * Stand-in for the in-house framework's title bar of BasicActivity: back button on the left,
 * title in the middle, optional right button, and a search box that can replace the title.
 */
package cn.android_mobile.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NavigationBar extends RelativeLayout {

	private static final int LEFT_ID = 1;
	private static final int RIGHT_ID = 2;

	public Button leftBtn;
	public Button rightBtn;
	public TextView title;
	public LinearLayout searchLayout;
	public EditText searchEditText;
	public Button searchBt;
	public ImageView searchClear;

	private boolean searchModel = false;

	public NavigationBar(Context context) {
		super(context);
		setBackgroundColor(0xffe84c3d);
		int pad = dip(8);

		leftBtn = new Button(context);
		leftBtn.setId(LEFT_ID);
		leftBtn.setBackgroundColor(Color.TRANSPARENT);
		leftBtn.setTextColor(Color.WHITE);
		leftBtn.setGravity(Gravity.CENTER);
		leftBtn.setPadding(pad, 0, pad, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(leftBtn, lp);

		rightBtn = new Button(context);
		rightBtn.setId(RIGHT_ID);
		rightBtn.setBackgroundColor(Color.TRANSPARENT);
		rightBtn.setTextColor(Color.WHITE);
		rightBtn.setGravity(Gravity.CENTER);
		rightBtn.setPadding(pad, 0, pad, 0);
		rightBtn.setVisibility(GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(rightBtn, lp);

		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setSingleLine(true);
		title.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(title, lp);

		searchLayout = new LinearLayout(context);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		searchLayout.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.setBackgroundColor(Color.WHITE);
		searchLayout.setVisibility(GONE);
		searchEditText = new EditText(context);
		searchEditText.setSingleLine(true);
		searchEditText.setBackgroundColor(Color.TRANSPARENT);
		searchEditText.setHint("搜索");
		searchLayout.addView(searchEditText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		searchClear = new ImageView(context);
		searchClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		searchClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});
		searchLayout.addView(searchClear, new LinearLayout.LayoutParams(dip(32), dip(32)));
		searchBt = new Button(context);
		searchBt.setText("搜索");
		searchBt.setVisibility(GONE);
		searchLayout.addView(searchBt, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RIGHT_OF, LEFT_ID);
		lp.addRule(LEFT_OF, RIGHT_ID);
		lp.addRule(CENTER_VERTICAL);
		lp.leftMargin = lp.rightMargin = pad;
		addView(searchLayout, lp);
	}

	private int dip(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/** Hides the whole bar. */
	public void hidden() {
		setVisibility(GONE);
	}

	public void displayButtons() {
		leftBtn.setVisibility(VISIBLE);
		rightBtn.setVisibility(VISIBLE);
	}

	public void displayRightButton() {
		rightBtn.setVisibility(VISIBLE);
	}

	public void hiddenRightButton() {
		rightBtn.setVisibility(GONE);
	}

	public void setTextRightButton(String text) {
		rightBtn.setText(text);
		rightBtn.setVisibility(VISIBLE);
	}

	public void setRightIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public void setLeftIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		leftBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public boolean isSearchModel() {
		return searchModel;
	}

	/** Shows the search box in place of the title. */
	public void switchToSearch() {
		searchModel = true;
		title.setVisibility(GONE);
		searchLayout.setVisibility(VISIBLE);
	}

	/** Shows the title again in place of the search box. */
	public void switchToDefault() {
		searchModel = false;
		searchLayout.setVisibility(GONE);
		title.setVisibility(VISIBLE);
	}
}
