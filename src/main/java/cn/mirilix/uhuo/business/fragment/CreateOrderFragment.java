package cn.mirilix.uhuo.business.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.android_mobile.core.BasicAdapter;
import cn.android_mobile.core.event.BasicEvent;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.ArrayList;

/**
 * 点单 - one way of showing the menu. A tap adds one unit of the dish to the cart.
 */
public abstract class CreateOrderFragment extends YcpFragment {
	protected AbsListView listview;
	protected BasicAdapter adapter;
	public ICreateOrderRefersh refershListener;

	@Override
	protected void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((YcpActivity) activity).addFoodToOrder(BusinessModel.getInstance().shopid,
						(MenuClassInfoResponse.Foodlist) parent.getItemAtPosition(position));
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

	protected ArrayList<MenuClassInfoResponse.Foodlist> foodList() {
		ArrayList<MenuClassInfoResponse.Foodlist> list = BusinessModel.getInstance().foodList;
		return list == null ? new ArrayList<MenuClassInfoResponse.Foodlist>() : list;
	}
}
