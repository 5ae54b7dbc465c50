/*
 * Confirm-order screen for a takeout cart. It lists the ordered foods from getTakeoutOrder and
 * shows the total price and dish count that UHCar holds for the current shop. From here the user
 * can clear the order, add more dishes or go on to payment. initData fills the list through
 * queryOrder, which also publishes the list and shop name into BusinessModel. The clear button
 * resets both the per-food counts in BusinessModel.allfoods and the shared order totals, and
 * fromAct from the intent decides where "add dishes" leads.
 */
package cn.mirilix.uhuo.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.center.OrderDetailActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.takeout.adapter.TakeoutConfirmOrderAdapter;
import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.ArrayList;

/**
 * 外卖 确认订单
 */
public class TakeoutConfirmOrderActivity extends YcpActivity implements TakeoutConfirmOrderAdapter.ITakeoutConfirmOrderAdapterListener {
	private EditText remarkEt;// 备注
	private View addFoodBtn;// 加菜
	private View nextStepBtn;// 下一步
	private TextView orderInfo;// 订单信息

	private View change;
	private TextView dateBtn;
	private TextView timeBtn;
	private TextView peopleBtn;

	private ListView listview;
	private TakeoutConfirmOrderAdapter adapter;
	private ArrayList<UHCarOrderFood> array = new ArrayList<UHCarOrderFood>();
	/**
	 * Class name of the launching screen, read from the "fromAct" extra; only compared against
	 * OrderDetailActivity in the add-food handler.
	 */
	private String fromAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_confirm_order);
		setTitle("确定下单");
		navigationBar.displayButtons();
		navigationBar.rightBtn.setText("清空");
		fromAct = getIntent().getStringExtra("fromAct");
	}

	@Override
	protected void initComp() {
		remarkEt = (EditText) findViewById(R.id.takeout_confirm_order_et);
		addFoodBtn = findViewById(R.id.takeout_confirm_order_add_food);
		nextStepBtn = findViewById(R.id.takeout_confirm_order_next_step);
		orderInfo = (TextView) findViewById(R.id.takeout_confirm_order_info);

		listview = (ListView) findViewById(R.id.takeout_confirm_order_listview);
		adapter = new TakeoutConfirmOrderAdapter(this, array, listview);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		nextStepBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass before payment opens; the && stops at the first failing
				// one, so checkBindMobile is not reached when checkLogin fails.
				if (checkLogin()&&checkBindMobile()) {
					pushActivity(PayTakeoutActivity.class);
				}
			}
		});

		addFoodBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the order detail page a new menu page is pushed with fromAct forwarded to
				// it; from any other caller, such as the menu page, which passes its own class
				// name, this screen is popped and the caller shows again.
				if (OrderDetailActivity.class.getName().equals(fromAct)) {
					pushActivity(new Intent(getBaseContext(), TakeoutCreateOrderActivity.class).putExtra("fromAct", fromAct));
				} else {
					popActivity();
				}
			}
		});
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zeroes num on every food in the cached menu response, then empties the order
				// list and the three BusinessModel order totals before refreshing the summary.
				MenuClassInfoResponse allfoods = BusinessModel.getInstance().allfoods;
				for (MenuClassInfoResponse.Body body : allfoods.body) {
					for (MenuClassInfoResponse.Foodlist foodlist : body.foodlist) {
						foodlist.num = 0;
					}
				}
				// After queryOrder this is the same list object as BusinessModel.share_order_list,
				// so clearing it empties the shared list as well.
				array.clear();
				adapter.setList(array);
				BusinessModel.getInstance().order_food_num = 0;
				BusinessModel.getInstance().order_price = 0;
				BusinessModel.getInstance().order_priprice = 0;
				refershInfo();
			}
		});

		adapter.listener = this;
	}

	@Override
	protected void initData() {
		// Runs before queryOrder, while array is still the empty initial list, so it first
		// disables next step; queryOrder then sets the button from the loaded order.
		refershInfo();// 刷新下单信息
		queryOrder();
	}

	public void queryOrder() {
		// The field is replaced by a new list rather than filled in place, so the setList below is
		// needed to hand it to the adapter built in initComp.
		array = getTakeoutOrder();
		BusinessModel.getInstance().share_order_list = array;
		BusinessModel.getInstance().share_order_name = BusinessModel.getInstance().selectBusinessInfo.shopname;
		// An empty order disables next step, so payment cannot start with no dishes.
		if (array.size() == 0) {
			nextStepBtn.setEnabled(false);
		} else {
			nextStepBtn.setEnabled(true);
		}
		adapter.setList(array);
	}

	@Override
	public void refershInfo() {
		String shopid = TakeoutModel.getInstance().currentShopid;
		UHCar car = UHCar.getInstance();
		// The count is truncated to int; e.g. count 3 and price 25.5 give "共计25.5元，3份菜", and since
		// the price is a double a whole total prints as "20.0".
		int foodCount = (int) car.findOrderCount(shopid);
		double priceCount = car.countOrderPrice(shopid);
		orderInfo.setText("共计" + priceCount + "元，" + foodCount + "份菜");
		if (array.size() == 0) {
			nextStepBtn.setEnabled(false);
		} else {
			nextStepBtn.setEnabled(true);
		}
	}

}
