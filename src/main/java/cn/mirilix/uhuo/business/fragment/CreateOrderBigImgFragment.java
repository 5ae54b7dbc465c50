package cn.mirilix.uhuo.business.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.android_mobile.core.event.BasicEvent;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpFragment;
import cn.mirilix.uhuo.business.adapter.CreateOrderBigImgAdapter;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.ArrayList;

/**
 * 点单 - 大图显示, a two-column grid. A tap adds one unit of the dish to the cart. The tx image is
 * the drawer handle, shown or hidden by the host while the drawer slides.
 */
public class CreateOrderBigImgFragment extends YcpFragment {
	private GridView gridview;
	private ImageView tx;
	private CreateOrderBigImgAdapter adapter;
	public ICreateOrderRefersh refershListener;

	@Override
	protected int create() {
		return R.layout.fragment_create_order_big_img;
	}

	@Override
	protected void initComp() {
		gridview = (GridView) findViewById(R.id.create_order_big_img_gridview);
		tx = (ImageView) findViewById(R.id.create_order_big_img_tx);
		adapter = new CreateOrderBigImgAdapter(activity, foodList(), gridview);
		gridview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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

	public void showTx() {
		if (tx != null) {
			tx.setVisibility(View.VISIBLE);
		}
	}

	public void hidTx() {
		if (tx != null) {
			tx.setVisibility(View.GONE);
		}
	}

	private ArrayList<MenuClassInfoResponse.Foodlist> foodList() {
		ArrayList<MenuClassInfoResponse.Foodlist> list = BusinessModel.getInstance().foodList;
		return list == null ? new ArrayList<MenuClassInfoResponse.Foodlist>() : list;
	}
}
