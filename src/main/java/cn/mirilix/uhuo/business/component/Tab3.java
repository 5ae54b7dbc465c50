/*
 * Offers two choices, reported through ITab3 as a Tab3Select with type 0 or 1 and the button's
 * label, plus a tab3_btn0 button that reports type -1 with an empty name. resetView clears both
 * highlights, and the clicked choice is then painted #eb8569 with its icon shown. At construction
 * the highlight is restored from BusinessModel's yuding.type.
 */
package cn.mirilix.uhuo.business.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.vo.Tab3Select;
import cn.mirilix.uhuo.model.BusinessModel;

public class Tab3 {
	/**
	 * Listeners capture the constructor argument, so replacing this field later does not redirect
	 * clicks.
	 */
	public ITab3 callback;
	private View v;
	public interface ITab3 {
		public void select(Tab3Select item);
	}
	@SuppressLint("NewApi")
	public Tab3(View v, final ITab3 callback) {
		this.v = v;
		this.callback = callback;
		mTab3Btn1 = (RelativeLayout) v.findViewById(R.id.tab3_btn1);
		mTab3Btn1Text = (TextView)v.findViewById(R.id.tab3_btn1_text);
		mTab3Btn1Icon = (ImageView)v.findViewById(R.id.tab3_btn1_icon);
		
		mTab3Btn2 = (RelativeLayout) v.findViewById(R.id.tab3_btn2);
		mTab3Btn2Text = (TextView)v.findViewById(R.id.tab3_btn2_text);
		mTab3Btn2Icon = (ImageView)v.findViewById(R.id.tab3_btn2_icon);
		
		mTab3Btn0 = (RelativeLayout) v.findViewById(R.id.tab3_btn0);
		
		mTab3Btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing first keeps only one of the two choices marked at a time.
				resetView();
				mTab3Btn1Text.setTextColor(Color.parseColor("#eb8569"));
				mTab3Btn1Icon.setVisibility(View.VISIBLE);
				Tab3Select t = new Tab3Select();
				t.type = 0;
				t.name = mTab3Btn1Text.getText().toString();
				// The callback is called without a null check; a null callback throws
				// NullPointerException on click.
				callback.select(t);
			}
		});
		mTab3Btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetView();
				mTab3Btn2Text.setTextColor(Color.parseColor("#eb8569"));
				mTab3Btn2Icon.setVisibility(View.VISIBLE);
				Tab3Select t = new Tab3Select();
				t.type = 1;
				t.name = mTab3Btn2Text.getText().toString();
				callback.select(t);
			}
		});
		mTab3Btn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No resetView here, so the current highlight stays visible after this button is
				// clicked.
				Tab3Select t = new Tab3Select();
				t.type = -1;
				t.name = "";
				callback.select(t);
			}
		});
		
		
		// Any stored type other than 0 or 1, such as -1, leaves both choices unmarked.
		resetView();
		if (BusinessModel.getInstance().yuding.type == 0) {
			mTab3Btn1Text.setTextColor(Color.parseColor("#eb8569"));
			mTab3Btn1Icon.setVisibility(View.VISIBLE);
		} else if (BusinessModel.getInstance().yuding.type == 1) {
			mTab3Btn2Text.setTextColor(Color.parseColor("#eb8569"));
			mTab3Btn2Icon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * INVISIBLE keeps the icons' space in the layout, unlike the GONE that Tab1 uses.
	 */
	public void resetView() {
		mTab3Btn1Icon.setVisibility(View.INVISIBLE);
		mTab3Btn2Icon.setVisibility(View.INVISIBLE);
		mTab3Btn1Text.setTextColor(Color.parseColor("#000000"));
		mTab3Btn2Text.setTextColor(Color.parseColor("#000000"));
	}
	
	private RelativeLayout mTab3Btn1 ;
	private TextView mTab3Btn1Text;
	private ImageView mTab3Btn1Icon;
	private RelativeLayout mTab3Btn2 ;
	private TextView mTab3Btn2Text;
	private ImageView mTab3Btn2Icon;
	
	private RelativeLayout mTab3Btn0;
}
