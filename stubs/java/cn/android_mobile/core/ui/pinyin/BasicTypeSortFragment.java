/*
 * Stand-in for the in-house framework's A-Z list: rows grouped under their index letter (A-Z,
 * then "#"), a letter bar on the right that jumps to a letter's group while showing the letter
 * large in the middle, optional header views above the rows, and a callback for row taps.
 */
package cn.android_mobile.core.ui.pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.android_mobile.core.base.BaseFragment;

public class BasicTypeSortFragment extends BaseFragment {

	public static interface IBasicTypeSortFragment {
		void onClickResult(SortModel sm);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private IBasicTypeSortFragment listener;
	private boolean displayIcon = true;
	private final List<SortModel> data = new ArrayList<SortModel>();
	private final List<View> headViews = new ArrayList<View>();
	private ListView listView;
	private TextView letterDialog;
	private SortAdapter adapter;

	public void setListener(IBasicTypeSortFragment listener) {
		this.listener = listener;
	}

	/** Shows or hides the icon at the start of each row. */
	public void isDisplayIcon(boolean display) {
		displayIcon = display;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Adds a view above the rows; views added before the list exists are kept until it does. */
	public void addHeadView(View v) {
		headViews.add(v);
		if (listView != null) {
			listView.addHeaderView(v);
		}
	}

	/** Shows the rows sorted by index letter. */
	public void uploadData(List<SortModel> list) {
		List<SortModel> sorted = new ArrayList<SortModel>(list);
		Collections.sort(sorted, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel a, SortModel b) {
				String la = letterOf(a), lb = letterOf(b);
				if (!la.equals(lb)) {
					return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
				}
				return key(a).compareTo(key(b));
			}
		});
		data.clear();
		data.addAll(sorted);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private static String key(SortModel m) {
		String s = m.sortLetters != null && m.sortLetters.trim().length() > 0 ? m.sortLetters : m.name;
		return s == null ? "" : s.trim().toLowerCase(Locale.US);
	}

	/**
	 * The upper-case first letter of sortLetters, or of the name when sortLetters is empty; "#"
	 * when that is not a letter A-Z.
	 */
	static String letterOf(SortModel m) {
		String k = key(m);
		if (k.length() > 0) {
			char c = Character.toUpperCase(k.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	@Override
	protected int create() {
		return 0;
	}

	@Override
	protected void initComp() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (View v : headViews) {
			listView.addHeaderView(v);
		}
		adapter = new SortAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < data.size() && listener != null) {
					listener.onClickResult(data.get(index));
				}
			}
		});

		final LinearLayout sideBar = new LinearLayout(getActivity());
		sideBar.setOrientation(LinearLayout.VERTICAL);
		for (String l : LETTERS) {
			TextView tv = new TextView(getActivity());
			tv.setText(l);
			tv.setTextSize(11);
			tv.setGravity(Gravity.CENTER);
			sideBar.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		sideBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					sideBar.setBackgroundColor(Color.TRANSPARENT);
					letterDialog.setVisibility(View.GONE);
					return true;
				}
				int i = (int) (event.getY() / v.getHeight() * LETTERS.length);
				i = Math.max(0, Math.min(LETTERS.length - 1, i));
				sideBar.setBackgroundColor(0x22000000);
				letterDialog.setText(LETTERS[i]);
				letterDialog.setVisibility(View.VISIBLE);
				int pos = firstPositionOf(LETTERS[i]);
				if (pos >= 0) {
					listView.setSelection(pos + listView.getHeaderViewsCount());
				}
				return true;
			}
		});
		int barWidth = (int) (30 * getResources().getDisplayMetrics().density);
		root.addView(sideBar, new FrameLayout.LayoutParams(barWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		letterDialog = new TextView(getActivity());
		letterDialog.setTextSize(40);
		letterDialog.setTextColor(Color.WHITE);
		letterDialog.setBackgroundColor(0x99000000);
		letterDialog.setGravity(Gravity.CENTER);
		letterDialog.setVisibility(View.GONE);
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		root.addView(letterDialog, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		rootView = root;
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
		adapter = null;
	}

	/** Index in the rows of the first row under letter, or -1. */
	private int firstPositionOf(String letter) {
		for (int i = 0; i < data.size(); i++) {
			if (letterOf(data.get(i)).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	private class SortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			float density = getResources().getDisplayMetrics().density;
			int pad = (int) (10 * density);
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			SortModel m = data.get(position);
			String letter = letterOf(m);
			if (position == 0 || !letterOf(data.get(position - 1)).equals(letter)) {
				TextView catalog = new TextView(parent.getContext());
				catalog.setText(letter);
				catalog.setBackgroundColor(0xffeeeeee);
				catalog.setPadding(pad, pad / 2, pad, pad / 2);
				row.addView(catalog);
			}
			LinearLayout line = new LinearLayout(parent.getContext());
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setPadding(pad, pad, pad, pad);
			if (displayIcon) {
				ImageView img = new ImageView(parent.getContext());
				img.setImageResource(android.R.drawable.ic_menu_mylocation);
				line.addView(img, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
			}
			TextView title = new TextView(parent.getContext());
			title.setText(m.name);
			title.setPadding(pad, 0, 0, 0);
			line.addView(title);
			row.addView(line);
			return row;
		}
	}
}
