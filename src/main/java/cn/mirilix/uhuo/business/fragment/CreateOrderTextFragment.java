package cn.mirilix.uhuo.business.fragment;

import android.widget.ListView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.adapter.CreateOrderTextAdapter;

/**
 * 点单 - 文本显示
 */
public class CreateOrderTextFragment extends CreateOrderFragment {

	@Override
	protected int create() {
		return R.layout.fragment_create_order_text;
	}

	@Override
	protected void initComp() {
		listview = (ListView) findViewById(R.id.create_order_text_listview);
		adapter = new CreateOrderTextAdapter(activity, foodList());
		listview.setAdapter(adapter);
	}
}
