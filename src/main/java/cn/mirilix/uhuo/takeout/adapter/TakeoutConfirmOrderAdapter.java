/*
 * Shows the food rows in the cart for the current shop on the order confirmation screen, with plus
 * and minus buttons that change the shared UHCar singleton. Each row takes its count from the cart
 * using the shop id held in TakeoutModel. The buttons write to the cart, then call the optional
 * listener so the host can refresh its totals, then redraw the list. cutNum and addNum instead
 * adjust the num field of matching dishes in BusinessModel's menu.
 */
package cn.mirilix.uhuo.takeout.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.peltevex.service.response.MenuClassInfoResponse;
import cn.peltevex.service.response.MenuClassInfoResponse.Body;
import cn.peltevex.service.response.MenuClassInfoResponse.Foodlist;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TakeoutConfirmOrderAdapter extends BasicAdapter {

	/**
	 * Called after every plus or minus tap, once the cart has changed, so the host screen can
	 * recompute whatever it shows from the cart.
	 */
	public interface ITakeoutConfirmOrderAdapterListener {
		public void refershInfo();
	}

	/**
	 * Set by the host and may stay null; both click handlers check for null before calling it.
	 */
	public ITakeoutConfirmOrderAdapterListener listener;
	private ListView listview;

	public TakeoutConfirmOrderAdapter(Context context, List<?> list,
			ListView listview) {
		super(context, list);
		this.listview = listview;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.confirm_order_item, null);
			holder = new HolderView();
			holder.img = (ImageView) v.findViewById(R.id.confirm_order_item_img);
			holder.nameTv = (TextView) v.findViewById(R.id.confirm_order_item_name);
			holder.oldPriceTv = (TextView) v
					.findViewById(R.id.confirm_order_item_old_price);
			holder.currentPriceTv = (TextView) v
					.findViewById(R.id.confirm_order_item_current_price);
			holder.numberTv = (TextView) v
					.findViewById(R.id.confirm_order_item_number);
			holder.cutTv = (TextView) v.findViewById(R.id.confirm_order_item_cut);
			holder.addTv = (TextView) v.findViewById(R.id.confirm_order_item_add);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

		// The image gets a third of the list's width and a 700:433 aspect ratio. For example, a
		// 900 px list gives 900/3 = 300 wide and 300*433/700 = 185 high after integer division.
		// While the list has not been laid out its width is 0, so the layout params are left
		// alone.
		LayoutParams lp = holder.img.getLayoutParams();
		if (lp != null) {
			int width = this.listview.getWidth();
			if (width != 0) {
				width /= 3;
				int height = width * 433 / 700;
				lp.width = width;
				lp.height = height;
				holder.img.setLayoutParams(lp);
			}
		}
		holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		UHCarOrderFood data = (UHCarOrderFood) list.get(position);
		ImageLoader.getInstance().displayImage(data.getPicturepath(), holder.img);
		// A row with a remark shows "name-remark"; a null or empty remark shows just the food
		// name.
		if (data.getRemarkName() == null || data.getRemarkName().equals("")) {
			holder.nameTv.setText(data.getFoodname());
		} else {
			holder.nameTv.setText(new StringBuilder(String.valueOf(data.getFoodname())).append("-")
					.append(data.getRemarkName()).toString());
		}

		holder.oldPriceTv.setText("￥" + data.getPriprice());
		holder.currentPriceTv.setText("￥" + data.getPrice());
		holder.cutTv.setOnClickListener(new CutClickListener(data));
		holder.addTv.setOnClickListener(new AddClickListener(data));
		String shopid = TakeoutModel.getInstance().currentShopid;
		// The count is looked up by shop, price id and remark id together, so the same dish with
		// different remarks is counted separately. The value is truncated to an int for display.
		UHCar car = UHCar.getInstance();
		int number = (int) car.findOrderRemarkCount(shopid, data.getPriceid(),
				data.getRemarkId());
		holder.numberTv.setText(new StringBuilder().append(number).toString());
		return v;
	}

	public class AddClickListener implements OnClickListener {
		private UHCarOrderFood data;

		public AddClickListener(UHCarOrderFood data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			String shopid = TakeoutModel.getInstance().currentShopid;
			UHCar car = UHCar.getInstance();
			// The tapped row's own object is passed to the cart. The list is not reloaded here,
			// because adding never removes a row.
			car.addOrder(shopid, data);
			if (listener != null) {
				listener.refershInfo();
			}
			notifyDataSetChanged();
		}
	}

	public class CutClickListener implements OnClickListener {
		private UHCarOrderFood data;

		public CutClickListener(UHCarOrderFood data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			String shopid = TakeoutModel.getInstance().currentShopid;
			UHCar car = UHCar.getInstance();
			// After the delete, list is replaced with the cart's current food list for the shop,
			// so the rows shown follow whatever delOrder left in the cart. The listener is called
			// before notifyDataSetChanged, so the host totals update in the same tap.
			car.delOrder(shopid, data.getPriceid(), data.getRemarkId());
			list = car.getOrderFoodList(shopid);
			if (listener != null) {
				listener.refershInfo();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Walks every category and every dish in BusinessModel's allfoods, and lowers num by one on
	 * each dish whose food id and price id both match f. A match in several categories is
	 * decremented in each of them.
	 */
	public void cutNum(Foodlist f) {
		MenuClassInfoResponse allfoods = BusinessModel.getInstance().allfoods;
		for (Body body : allfoods.body) {
			for (Foodlist food : body.foodlist) {
				if (food.foodid.equals(f.foodid) && food.priceid.equals(f.priceid)) {
					food.num -= 1;
				}
			}
		}
	}

	/**
	 * Mirror of cutNum: raises num by one on every dish in allfoods whose food id and price id
	 * both match f.
	 */
	public void addNum(Foodlist f) {
		MenuClassInfoResponse allfoods = BusinessModel.getInstance().allfoods;
		for (Body body : allfoods.body) {
			for (Foodlist food : body.foodlist) {
				if (food.foodid.equals(f.foodid) && food.priceid.equals(f.priceid)) {
					food.num += 1;
				}
			}
		}
	}

	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class HolderView {
		ImageView img;
		TextView nameTv;
		TextView oldPriceTv;
		TextView currentPriceTv;
		TextView numberTv;
		TextView cutTv;
		TextView addTv;
	}

}
