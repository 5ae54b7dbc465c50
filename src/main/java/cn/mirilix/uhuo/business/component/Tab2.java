/*
 * Fills autolayout_root, at construction time, with a grid of type buttons built from the list
 * held in BusinessModel, and reports a click through ITab2 as a Tab2Select with the item's typeid
 * parsed to an int and its label. The item whose typeid equals the model's current kouwei value
 * starts highlighted. A separate tab2_btn10 button reports kouwei -1 with an empty name.
 */
package cn.mirilix.uhuo.business.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.vo.Tab2Select;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.ShopTypeListResponse;

import java.util.ArrayList;

/**
 * Builds a grid of type buttons from BusinessModel's kouweiList, column buttons per row. The
 * callback must not be null, because clicks call it without a check.
 */
public class Tab2 {
	/**
	 * Listeners capture the constructor argument, so reassigning this field later has no effect on
	 * clicks.
	 */
	public ITab2 callback;
	private View v;
	private BasicActivity context;
	public interface ITab2 {
		public void select(Tab2Select item);
	}
	
	/**
	 * Changing this alters both the number of rows and each item's width.
	 */
	private int column = 3;

	@SuppressLint("NewApi")
	public Tab2(final BasicActivity act, View v, final ITab2 callback) {
		this.v = v;
		this.context = act;
		this.callback = callback;
		
		autolayoutRoot = (LinearLayout) v.findViewById(R.id.autolayout_root);
		
		
		ArrayList<ShopTypeListResponse.Body> list = BusinessModel.getInstance().kouweiList;
		int size = list.size();
		// Ceiling of size / column: 7 items give 2 + 1 = 3 rows, 6 give exactly 2, and an empty
		// list gives 0 rows, so nothing is added to the root.
		int rowCount = size / column + (size % column != 0 ? 1 : 0 );
		vs = new LinearLayout[rowCount];
		for (int i = 0; i < list.size(); i++) {
			final ShopTypeListResponse.Body b = list.get(i);
			// Items fill rows left to right; with column 3, item 4 lands in row 1. Each row is
			// created when its first item arrives, so no slot in vs stays null.
			int index = i / column;
			if (vs[index] == null) {
				vs[index] = new LinearLayout(context);
				vs[index].setOrientation(LinearLayout.HORIZONTAL);
			}
			// Inflated without a parent, so the item's size comes only from the layout params
			// passed to addView below.
			RelativeLayout itemView = (RelativeLayout) (LayoutInflater.from(context).inflate(R.layout.pop_business_list_filter_tab2_item,null)); 
			final TextView text = (TextView) itemView.findViewById(R.id.tab2_btn_text);
			final View icon = itemView.findViewById(R.id.tab2_btn_icon);
			text.setText(b.type);
			// Each item is a third of the screen width (SCREEN_WIDTH / column) and 55dip high.
			vs[index].addView(itemView, new ViewGroup.LayoutParams((int) (act.SCREEN_WIDTH / column), act.dip2px(55)));
			// typeid is parsed as an int here and in the click handler; a non-numeric value throws
			// NumberFormatException and stops the build.
			if (BusinessModel.getInstance().kouwei.kouwei == Integer.parseInt(b.typeid)) {
				text.setTextColor(Color.parseColor("#eb8569"));
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.INVISIBLE);
				text.setTextColor(Color.parseColor("#000000"));
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Only this item is recoloured; the other items keep their current look.
					text.setTextColor(Color.parseColor("#eb8569"));
					icon.setVisibility(View.VISIBLE);
					Tab2Select t = new Tab2Select();
					t.kouwei = Integer.parseInt(b.typeid);
					t.name = b.type;
					callback.select(t);
				}
			});
		}
		
		for (int i = 0; i < vs.length; i++) {
			// Each row spans the full screen width and wraps its height to the 55dip items.
			autolayoutRoot.addView(vs[i], new ViewGroup.LayoutParams((int)(act.SCREEN_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		mTab2Btn10 = (RelativeLayout) v.findViewById(R.id.tab2_btn10);
		mTab2Btn10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tab2Select t = new Tab2Select();
				t.kouwei = -1;
				t.name = "";
				callback.select(t);
			}
		});
	}
	
	
	private LinearLayout[] vs;
	private LinearLayout autolayoutRoot;
	private RelativeLayout mTab2Btn10;
}
