package cn.mirilix.uhuo.business.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.adapter.CreateOrderBigImgAdapter;

/**
 * 点单 - 大图显示, a two-column grid. The tx image is the drawer handle, shown or hidden by the
 * host while the drawer slides.
 */
public class CreateOrderBigImgFragment extends CreateOrderFragment {
	private ImageView tx;

	@Override
	protected int create() {
		return R.layout.fragment_create_order_big_img;
	}

	@Override
	protected void initComp() {
		GridView grid = (GridView) findViewById(R.id.create_order_big_img_gridview);
		listview = grid;
		tx = (ImageView) findViewById(R.id.create_order_big_img_tx);
		adapter = new CreateOrderBigImgAdapter(activity, foodList(), grid);
		listview.setAdapter(adapter);
	}

	public void showTx() {
		if (tx != null) {
			tx.setVisibility(View.VISIBLE);
		}
	}

	public void hideTx() {
		if (tx != null) {
			tx.setVisibility(View.GONE);
		}
	}
}
