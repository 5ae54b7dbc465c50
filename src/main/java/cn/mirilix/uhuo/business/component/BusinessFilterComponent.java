/*
 * Manages a bar of three filter buttons. Each opens a full-screen popup below itself that holds a
 * Tab1, Tab2 or Tab3 option list. All three popups share one PopupWindow field, and three flags
 * record which one is open. Picking an option closes the popup, and unless its value is -1 it
 * stores the option in the BusinessModel singleton, relabels the button and calls the listener's
 * refersh. Before any option is picked, initComp needs the model's current distance, kouwei and
 * yuding to be non-null, because it copies their names onto the buttons.
 */
package cn.mirilix.uhuo.business.component;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.vo.Tab1Select;
import cn.mirilix.uhuo.business.vo.Tab2Select;
import cn.mirilix.uhuo.business.vo.Tab3Select;
import cn.mirilix.uhuo.model.BusinessModel;

public class BusinessFilterComponent extends BasicComponent {

	private RelativeLayout mCompBusinessListFilterBtn1;
	private ImageView mCompBusinessListFilterBtn1Icon;
	private TextView mCompBusinessListFilterBtn1Text;
	private ImageView mCompBusinessListFilterBtn1Jt;

	private RelativeLayout mCompBusinessListFilterBtn2;
	private ImageView mCompBusinessListFilterBtn2Icon;
	private TextView mCompBusinessListFilterBtn2Text;
	private ImageView mCompBusinessListFilterBtn2Jt;
	
	private RelativeLayout mCompBusinessListFilterBtn3;
	private ImageView mCompBusinessListFilterBtn3Icon;
	private TextView mCompBusinessListFilterBtn3Text;
	private ImageView mCompBusinessListFilterBtn3Jt;

	
	/**
	 * The one popup used by whichever tab is open. dismissTab sets it to null after closing it,
	 * and isShowing reads it.
	 */
	private PopupWindow mTabsPopupWindow;
	
	//true:选项卡已经展示
	private boolean isTab1Show = false;
	private boolean isTab2Show = false;
	private boolean isTab3Show = false;
	
	/**
	 * The option-list objects built by the last showTab call for each tab. This class only assigns
	 * them.
	 */
	private Tab1 tab1;
	private Tab2 tab2;
	private Tab3 tab3;
	
	public BusinessFilterComponent(BasicActivity activity, int id) {
		super(activity, id);
	}

	@Override
	public int onCreate() {
		return R.layout.component_business_list_filter;
	}

	@Override
	public void initComp() {
		mCompBusinessListFilterBtn1 = (RelativeLayout) findViewById(R.id.comp_business_list_filter_btn1);
		mCompBusinessListFilterBtn1Icon = (ImageView) findViewById(R.id.comp_business_list_filter_btn1_icon);
		mCompBusinessListFilterBtn1Text = (TextView) findViewById(R.id.comp_business_list_filter_btn1_text);
		mCompBusinessListFilterBtn1Jt = (ImageView) findViewById(R.id.comp_business_list_filter_btn1_jt);
		
		mCompBusinessListFilterBtn2 = (RelativeLayout) findViewById(R.id.comp_business_list_filter_btn2);
		mCompBusinessListFilterBtn2Icon = (ImageView) findViewById(R.id.comp_business_list_filter_btn2_icon);
		mCompBusinessListFilterBtn2Text = (TextView) findViewById(R.id.comp_business_list_filter_btn2_text);
		mCompBusinessListFilterBtn2Jt = (ImageView) findViewById(R.id.comp_business_list_filter_btn2_jt);
		
		mCompBusinessListFilterBtn3 = (RelativeLayout) findViewById(R.id.comp_business_list_filter_btn3);
		mCompBusinessListFilterBtn3Icon = (ImageView) findViewById(R.id.comp_business_list_filter_btn3_icon);
		mCompBusinessListFilterBtn3Text = (TextView) findViewById(R.id.comp_business_list_filter_btn3_text);
		mCompBusinessListFilterBtn3Jt = (ImageView) findViewById(R.id.comp_business_list_filter_btn3_jt);
		
		mCompBusinessListFilterBtn1Text.setText(BusinessModel.getInstance().distance.name);
		mCompBusinessListFilterBtn2Text.setText(BusinessModel.getInstance().kouwei.name);
		mCompBusinessListFilterBtn3Text.setText(BusinessModel.getInstance().yuding.name);
	}

	@Override
	public void initListener() {
		mCompBusinessListFilterBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//不管展示没展示，先要关闭现有选项卡
				dismissTab();
				// The earlier dismissTab has already closed any open popup, so here the call
				// changes nothing. A second tap on the same button therefore only clears its flag,
				// and the tab stays closed. A tap on a different button closes the old tab and
				// opens the new one.
				if(isTab1Show){
					dismissTab();
					isTab1Show = false;
				}else{
					showTab1();
					isTab1Show = true;
					isTab2Show= false;
					isTab3Show= false;
					selectItem(1);
				}
				
			}
		});
		mCompBusinessListFilterBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTab();
				// Same toggle as the first button. Opening tab 2 clears the other two flags, so at
				// most one flag is true after a click.
				if(isTab2Show){
					dismissTab();
					isTab2Show = false;
				}else{
					showTab2();
					isTab2Show = true;
					isTab1Show= false;
					isTab3Show= false;
					selectItem(2);
				}
			}
		});
		mCompBusinessListFilterBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTab();
				// Same toggle for the third button, which also highlights button 3 when it opens
				// its tab.
				if(isTab3Show){
					dismissTab();
					isTab3Show = false;
				}else{
					showTab3();
					isTab3Show = true;
					isTab2Show= false;
					isTab1Show= false;
					selectItem(3);
				}
			}
		});
		
	}

	private void showTab1() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_business_list_filter_tab1, null);
		tab1 = new Tab1(view, new Tab1.ITab1() {
			@Override
			public void select(Tab1Select item) {
				dismissTab();
				isTab1Show = false;
				// An option whose distance is -1 only closes the popup. The model, the label and
				// the listener stay unchanged.
				if(item.distance != -1){
					BusinessModel.getInstance().distance = item;
					mCompBusinessListFilterBtn1Text.setText(item.name);
					if(listener != null){
						listener.refersh();
					}
				}
				
			}
		});
		// Taps on the popup's root that no child handles also close it, and clear the show flags
		// so the next tap on the button opens it again.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTab(true);
			}
		});
		// A MATCH_PARENT popup dropped below the button. Being focusable and outside-touchable
		// lets it take key and touch input and react to touches outside its window.
		mTabsPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTabsPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		mTabsPopupWindow.setOutsideTouchable(true);
		mTabsPopupWindow.setFocusable(true);
		mTabsPopupWindow.setTouchable(true);
		mTabsPopupWindow.showAsDropDown(mCompBusinessListFilterBtn1);
	}
	
	private void showTab2() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_business_list_filter_tab2, null);
		 tab2 = new Tab2(activity, view, new Tab2.ITab2() {
			@Override
			public void select(Tab2Select item) {
				dismissTab();
				isTab2Show = false;
				// An option whose kouwei is -1 only closes the popup, as in tab 1.
				if(item.kouwei != -1){
					BusinessModel.getInstance().kouwei = item;
					mCompBusinessListFilterBtn2Text.setText(item.name);
					if(listener != null){
						listener.refersh();
					}
				}
				
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTab(true);
			}
		});
		mTabsPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTabsPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		mTabsPopupWindow.setOutsideTouchable(true);
		mTabsPopupWindow.setTouchable(true);
		mTabsPopupWindow.setFocusable(true);
		mTabsPopupWindow.showAsDropDown(mCompBusinessListFilterBtn2);
	}
	
	private void showTab3() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_business_list_filter_tab3, null);
		// Here the popup is built before Tab3, unlike the other tabs. The order has no effect
		// because the popup is only shown at the end of this method.
		mTabsPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 tab3 = new Tab3(view,new Tab3.ITab3() {
			@Override
			public void select(Tab3Select item) {
				dismissTab();
				isTab3Show = false;
				// An option whose type is -1 closes the popup without storing it or calling
				// refersh.
				if(item.type != -1){
					BusinessModel.getInstance().yuding = item;
					mCompBusinessListFilterBtn3Text.setText(item.name);
					if(listener != null){
						listener.refersh();
					}
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissTab(true);
			}
		});
		mTabsPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		mTabsPopupWindow.setOutsideTouchable(true);
		mTabsPopupWindow.setFocusable(true);
		mTabsPopupWindow.setTouchable(true);
		mTabsPopupWindow.showAsDropDown(mCompBusinessListFilterBtn3);
	}
	
	
	/**
	 * Acts only when a popup is showing. It closes the popup, clears all button highlights and
	 * drops the reference. The show flags are left alone, so callers must clear them.
	 */
	public void dismissTab() {
		if(mTabsPopupWindow != null && mTabsPopupWindow.isShowing()){
			mTabsPopupWindow.dismiss();
			resetView();
			mTabsPopupWindow = null;
		}
	}
	
	/**
	 * The boolean is not read. This overload closes like dismissTab() and also clears all three
	 * flags, so the next tap on any button opens its tab.
	 */
	public void dismissTab(boolean t) {
		dismissTab();
		isTab3Show= false;
		isTab2Show= false;
		isTab1Show= false;
	}

	/**
	 * Clears every highlight first, then colors the icon, arrow and text of button 1, 2 or 3. Any
	 * other value leaves all three unhighlighted.
	 */
	private void selectItem(int i) {
		resetView();
		if (i == 1) {
			mCompBusinessListFilterBtn1Icon.setImageResource(R.drawable.business_filter_icon1_select);
			mCompBusinessListFilterBtn1Jt.setImageResource(R.drawable.business_filter_jt_select);
			mCompBusinessListFilterBtn1Text.setTextColor(Color.parseColor("#e65e38"));
		} else if (i == 2) {
			mCompBusinessListFilterBtn2Icon.setImageResource(R.drawable.business_filter_icon2_select);
			mCompBusinessListFilterBtn2Jt.setImageResource(R.drawable.business_filter_jt_select);
			mCompBusinessListFilterBtn2Text.setTextColor(Color.parseColor("#e65e38"));
		} else if (i == 3) {
			mCompBusinessListFilterBtn3Icon.setImageResource(R.drawable.business_filter_icon3_select);
			mCompBusinessListFilterBtn3Jt.setImageResource(R.drawable.business_filter_jt_select);
			mCompBusinessListFilterBtn3Text.setTextColor(Color.parseColor("#e65e38"));
		}
	}
	
	/**
	 * Puts all three buttons back to their unselected icons, arrows and grey text. dismissTab and
	 * selectItem both call it.
	 */
	private void resetView(){
		mCompBusinessListFilterBtn1Icon.setImageResource(R.drawable.business_filter_icon1_unselect);
		mCompBusinessListFilterBtn2Icon.setImageResource(R.drawable.business_filter_icon2_unselect);
		mCompBusinessListFilterBtn3Icon.setImageResource(R.drawable.business_filter_icon3_unselect);
		
		mCompBusinessListFilterBtn1Jt.setImageResource(R.drawable.business_filter_jt_unselect);
		mCompBusinessListFilterBtn2Jt.setImageResource(R.drawable.business_filter_jt_unselect);
		mCompBusinessListFilterBtn3Jt.setImageResource(R.drawable.business_filter_jt_unselect);
		
		mCompBusinessListFilterBtn1Text.setTextColor(Color.parseColor("#797776"));
		mCompBusinessListFilterBtn2Text.setTextColor(Color.parseColor("#797776"));
		mCompBusinessListFilterBtn3Text.setTextColor(Color.parseColor("#797776"));
	}
	
	
	/**
	 * Called after a tab stores a new option in BusinessModel. If it is null, the change is stored
	 * but nothing is notified.
	 */
	private IBusinessFilterComponent listener;
	public void setSelectListener(IBusinessFilterComponent listener){
		this.listener = listener;
	}
	/**
	 * True only while a tab popup exists and is on screen.
	 */
	public boolean isShowing(){
		return mTabsPopupWindow != null && mTabsPopupWindow.isShowing();
	}
	
	public interface IBusinessFilterComponent{
		public void refersh();
	}

}
