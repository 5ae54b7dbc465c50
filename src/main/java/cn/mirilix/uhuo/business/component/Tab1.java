/*
 * Highlights one of five distance filter buttons in an already inflated view and reports each
 * click through ITab1 as a Tab1Select holding a fixed distance and the button's label. The
 * highlight is shared state: resetView clears all five labels to black and hides their icons, then
 * the clicked button alone is painted #eb8569 with its icon shown. A sixth button reports distance
 * -1 with an empty name and leaves the highlight as it is. On construction the highlight is
 * restored from the distance currently held in BusinessModel, so that model's distance object must
 * be non-null by then.
 */
package cn.mirilix.uhuo.business.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.vo.Tab1Select;
import cn.mirilix.uhuo.model.BusinessModel;

public class Tab1 {
	/**
	 * The click listeners capture the constructor argument, not this field, so assigning a new
	 * callback here later does not change who is notified.
	 */
	public ITab1 callback;
	private View v;
	public interface ITab1 {
		public void select(Tab1Select item);
	}
	@SuppressLint("NewApi")
	public Tab1(View v, final ITab1 callback) {
		this.v = v;
		this.callback = callback;
		
		mBusinessFilterTab1Btn1 = (RelativeLayout) v.findViewById(R.id.business_filter_tab1_btn1);
		mBusinessFilterTab1Btn1Text = (TextView) v.findViewById(R.id.business_filter_tab1_btn1_text);
		mBusinessFilterTab1Btn1Icon = (ImageView) v.findViewById(R.id.business_filter_tab1_btn1_icon);
		
		mBusinessFilterTab1Btn2 = (RelativeLayout) v.findViewById(R.id.business_filter_tab1_btn2);
		mBusinessFilterTab1Btn2Text = (TextView) v.findViewById(R.id.business_filter_tab1_btn2_text);
		mBusinessFilterTab1Btn2Icon = (ImageView) v.findViewById(R.id.business_filter_tab1_btn2_icon);
		
		mBusinessFilterTab1Btn3 = (RelativeLayout) v.findViewById(R.id.business_filter_tab1_btn3);
		mBusinessFilterTab1Btn3Text = (TextView) v.findViewById(R.id.business_filter_tab1_btn3_text);
		mBusinessFilterTab1Btn3Icon = (ImageView) v.findViewById(R.id.business_filter_tab1_btn3_icon);
		
		mBusinessFilterTab1Btn4 = (RelativeLayout) v.findViewById(R.id.business_filter_tab1_btn4);
		mBusinessFilterTab1Btn4Text = (TextView) v.findViewById(R.id.business_filter_tab1_btn4_text);
		mBusinessFilterTab1Btn4Icon = (ImageView) v.findViewById(R.id.business_filter_tab1_btn4_icon);
		
		mBusinessFilterTab1Btn5 = (RelativeLayout) v.findViewById(R.id.business_filter_tab1_btn5);
		mBusinessFilterTab1Btn5Text = (TextView) v.findViewById(R.id.business_filter_tab1_btn5_text);
		mBusinessFilterTab1Btn5Icon = (ImageView) v.findViewById(R.id.business_filter_tab1_btn5_icon);
		
		mBusinessFilterTab1Btn6 = (RelativeLayout) v.findViewById(R.id.business_filter_tab1_btn6);
		mBusinessFilterTab1Btn6Icon = (ImageView) v.findViewById(R.id.business_filter_tab1_btn6_icon);
		
		
		mBusinessFilterTab1Btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// resetView must run before marking this button, or the previous choice would keep
				// its colour and icon and two buttons would look selected.
				resetView();
				
				mBusinessFilterTab1Btn1Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn1Icon.setVisibility(View.VISIBLE);
				// With a null callback the highlight still changes but nothing is reported.
				if (callback != null) {
					Tab1Select t = new Tab1Select();
					// Button to distance mapping is 1 → 1000, 2 → 3000, 3 → 5000, 4 → 10000, 5 →
					// 0; the startup block at the end of the constructor maps the same numbers
					// back to buttons, so both places must change together.
					t.distance = 1000;
					// The name is read from the label at click time, so it reports whatever text
					// the layout currently shows.
					t.name = mBusinessFilterTab1Btn1Text.getText().toString();
					callback.select(t);
				}
			}
		});
		mBusinessFilterTab1Btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetView();
				
				mBusinessFilterTab1Btn2Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn2Icon.setVisibility(View.VISIBLE);
				if (callback != null) {
					Tab1Select t = new Tab1Select();
					t.distance = 3000;
					t.name = mBusinessFilterTab1Btn2Text.getText().toString();
					callback.select(t);
				}
			}
		});
		mBusinessFilterTab1Btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetView();
				
				mBusinessFilterTab1Btn3Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn3Icon.setVisibility(View.VISIBLE);
				if (callback != null) {
					Tab1Select t = new Tab1Select();
					t.distance = 5000;
					t.name = mBusinessFilterTab1Btn3Text.getText().toString();
					callback.select(t);
				}
			}
		});
		mBusinessFilterTab1Btn4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetView();
				
				mBusinessFilterTab1Btn4Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn4Icon.setVisibility(View.VISIBLE);
				if (callback != null) {
					Tab1Select t = new Tab1Select();
					t.distance = 10000;
					t.name = mBusinessFilterTab1Btn4Text.getText().toString();
					callback.select(t);
				}
			}
		});
		mBusinessFilterTab1Btn5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetView();
				
				mBusinessFilterTab1Btn5Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn5Icon.setVisibility(View.VISIBLE);
				if (callback != null) {
					Tab1Select t = new Tab1Select();
					// 0 is a value of its own, distinct from the -1 sent by the sixth button, and
					// the startup block highlights button 5 for it.
					t.distance = 0;
					t.name = mBusinessFilterTab1Btn5Text.getText().toString();
					callback.select(t);
				}
			}
		});
		mBusinessFilterTab1Btn6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No resetView here, so the previous highlight stays on screen; -1 with an empty
				// name is the value the startup block treats as nothing selected.
				if (callback != null) {
					Tab1Select t = new Tab1Select();
					t.distance = -1;
					t.name = "";
					callback.select(t);
				}
			}
		});
		
		
		// Everything is cleared first, so a stored -1 or a distance not among the five leaves no
		// button marked. Example: a stored 5000 skips the 0, 1000 and 3000 tests and marks button
		// 3.
		resetView();
		if (BusinessModel.getInstance().distance.distance != -1) {
			if (BusinessModel.getInstance().distance.distance == 0) {
				mBusinessFilterTab1Btn5Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn5Icon.setVisibility(View.VISIBLE);
			} else if (BusinessModel.getInstance().distance.distance == 1000) {
				mBusinessFilterTab1Btn1Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn1Icon.setVisibility(View.VISIBLE);
			} else if (BusinessModel.getInstance().distance.distance == 3000) {
				mBusinessFilterTab1Btn2Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn2Icon.setVisibility(View.VISIBLE);
			} else if (BusinessModel.getInstance().distance.distance == 5000) {
				mBusinessFilterTab1Btn3Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn3Icon.setVisibility(View.VISIBLE);
			} else if (BusinessModel.getInstance().distance.distance == 10000) {
				mBusinessFilterTab1Btn4Text.setTextColor(Color.parseColor("#eb8569"));
				mBusinessFilterTab1Btn4Icon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Only buttons 1 to 5 are touched; GONE also removes the icons from layout, so they take no
	 * space while hidden.
	 */
	public void resetView() {
		mBusinessFilterTab1Btn1Text.setTextColor(Color.parseColor("#000000"));
		mBusinessFilterTab1Btn2Text.setTextColor(Color.parseColor("#000000"));
		mBusinessFilterTab1Btn3Text.setTextColor(Color.parseColor("#000000"));
		mBusinessFilterTab1Btn4Text.setTextColor(Color.parseColor("#000000"));
		mBusinessFilterTab1Btn5Text.setTextColor(Color.parseColor("#000000"));
		mBusinessFilterTab1Btn1Icon.setVisibility(View.GONE);
		mBusinessFilterTab1Btn2Icon.setVisibility(View.GONE);
		mBusinessFilterTab1Btn3Icon.setVisibility(View.GONE);
		mBusinessFilterTab1Btn4Icon.setVisibility(View.GONE);
		mBusinessFilterTab1Btn5Icon.setVisibility(View.GONE);
	}

	
	/**
	 * Buttons 1 to 5 each have a clickable container, a label and an icon; button 6 has a
	 * container and an icon but no label.
	 */
	private RelativeLayout mBusinessFilterTab1Btn1;
	private TextView mBusinessFilterTab1Btn1Text;
	private ImageView mBusinessFilterTab1Btn1Icon;
	private RelativeLayout mBusinessFilterTab1Btn2;
	private TextView mBusinessFilterTab1Btn2Text;
	private ImageView mBusinessFilterTab1Btn2Icon;
	private RelativeLayout mBusinessFilterTab1Btn3;
	private TextView mBusinessFilterTab1Btn3Text;
	private ImageView mBusinessFilterTab1Btn3Icon;
	private RelativeLayout mBusinessFilterTab1Btn4;
	private TextView mBusinessFilterTab1Btn4Text;
	private ImageView mBusinessFilterTab1Btn4Icon;
	private RelativeLayout mBusinessFilterTab1Btn5;
	private TextView mBusinessFilterTab1Btn5Text;
	private ImageView mBusinessFilterTab1Btn5Icon;
	private RelativeLayout mBusinessFilterTab1Btn6;
	private ImageView mBusinessFilterTab1Btn6Icon;
}
