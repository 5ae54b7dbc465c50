package cn.mirilix.uhuo.business.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.event.BasicEvent;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.business.adapter.CreateOrderImgAdapter;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.ArrayList;

/**
 * 点单 - 图文显示. A tap adds one unit of the dish to the cart.
 */
public class CreateOrderImgFragment extends YcpFragment {
	private ListView listview;
	private CreateOrderImgAdapter adapter;
	public ICreateOrderRefersh refershListener;

	@Override
	protected int create() {
		return R.layout.fragment_create_order_img;
	}

	@Override
	protected void initComp() {
		listview = (ListView) findViewById(R.id.order_img_mode_listview);
		adapter = new CreateOrderImgAdapter(activity, foodList(), listview);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CreateOrderCar.addFood((MenuClassInfoResponse.Foodlist) parent.getItemAtPosition(position));
				adapter.notifyDataSetChanged();
				// The host's listener and its "refersh_order" handler do the same work, so the
				// event is sent only when no listener is set.
				if (refershListener != null) {
					refershListener.refershOrder();
				} else {
					dispatchBasicEvent(new BasicEvent("refersh_order"));
				}
			}
		});
	}

	/**
	 * Rebinds BusinessModel.foodList (the chosen category). Before the view exists it does
	 * nothing; initComp binds the current list then.
	 */
	public void refersh() {
		if (adapter != null) {
			adapter.setList(foodList());
		}
	}

	private ArrayList<MenuClassInfoResponse.Foodlist> foodList() {
		ArrayList<MenuClassInfoResponse.Foodlist> list = BusinessModel.getInstance().foodList;
		return list == null ? new ArrayList<MenuClassInfoResponse.Foodlist>() : list;
	}
}
