package cn.mirilix.uhuo.business.fragment;

import android.widget.ListView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.adapter.CreateOrderImgAdapter;

/**
 * 点单 - 图文显示
 */
public class CreateOrderImgFragment extends CreateOrderFragment {

	@Override
	protected int create() {
		return R.layout.fragment_create_order_img;
	}

	@Override
	protected void initComp() {
		ListView list = (ListView) findViewById(R.id.order_img_mode_listview);
		listview = list;
		adapter = new CreateOrderImgAdapter(activity, foodList(), list);
		listview.setAdapter(adapter);
	}
}
