/*
 * Asks the catering service for a suggested set of dishes for the current party size and shop,
 * then lists them with a rounded total price and dish count. It refetches on the right nav button
 * or after the party-size wheel popup closes. The adjust button copies the listed dishes into the
 * shop's UHCar cart, one of each, and opens ConfirmMenuActivity. The same array feeds the list
 * adapter, the totals and the cart copy. The shop's cart is emptied again on back and on destroy.
 */
package cn.mirilix.uhuo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import cn.android_mobile.core.IPopModalDismissCallback;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.QuickCreateOrderAdapter;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CateringRequest;
import cn.peltevex.service.response.CateringResponse;
import cn.peltevex.service.response.CateringResponse.Body;
import cn.peltevex.service.response.CateringResponse.Foodlist;
import cn.peltevex.service.service.CateringService;

import java.util.ArrayList;

/***
 * 根据人数快速点菜
 */

public class QuickCreateOrderActivity extends YcpActivity implements
		IPopModalDismissCallback {

	private QuickCreateOrderAdapter adapter;

	/**
	 * Current suggestion, refilled in place by queryQuickOrder, so the adapter and the adjust
	 * button read the latest loaded group.
	 */
	private ArrayList<Foodlist> array = new ArrayList<CateringResponse.Foodlist>();

	private ListView listview;

	private TextView adjustBtn;

	private View person;

	private TextView peopleNumTV;

	private TextView peopleNumSmallTV;

	private TextView totalTV;

	/**
	 * Party size, 1 to 30 once set from the wheel; starts at 2 and is sent with each query.
	 */
	private int peopleNum = 2;

	/**
	 * Sum of the listed dish prices, overwritten with its rounded value by refershTotal.
	 */
	private double totalPrice = 0;

	private int totalFood = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_create_order);
		setTitle("帮我点菜");
		queryQuickOrder();
	}

	@Override
	protected void initComp() {
		super.initComp();
		navigationBar.rightBtn.setText("换一组");
		navigationBar.displayButtons();
		adjustBtn = (TextView) findViewById(R.id.quick_adjust);
		listview = (ListView) findViewById(R.id.quick_listview);
		person = findViewById(R.id.quick_order_person);
		peopleNumTV = (TextView) findViewById(R.id.quick_number_of_people);
		totalTV = (TextView) findViewById(R.id.quick_total_2);
		peopleNumSmallTV = (TextView) findViewById(R.id.quick_number_of_people_s);
	}

	@Override
	protected void initListener() {
		super.initListener();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		// 发送到提交订单页面前应该清空购物车,然后添加快速点菜的饭菜列表
		adjustBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shopid = BusinessModel.getInstance().shopid;
				UHCar car = UHCar.getInstance();
				// Clearing first makes the cart hold exactly this group, each dish with count 1,
				// rather than adding to earlier picks.
				car.clearOrder(shopid);
				for (Foodlist food : array) {
					UHCarOrderFood carFood = new UHCarOrderFood();
					carFood.setFoodid(food.foodid);
					carFood.setFoodname(food.foodname);
					carFood.setMenuTypeId(food.typeid);
					carFood.setMenuTypeName(food.typename);
					carFood.setOrdernumber(1);
					carFood.setPer(food.per);
					carFood.setPicturepath(food.picturepath);
					double foodPrice = 0;
					double foodPriprice = 0;
					// A price that fails to parse leaves 0. The two parses run in order, so if
					// price parses but priprice is null or "abc", price keeps its value and only
					// priprice is 0.
					try {
						foodPrice = Double.parseDouble(food.price);
						foodPriprice = Double.parseDouble(food.priprice);
					} catch (Exception e) {
					}
					carFood.setPrice(foodPrice);
					carFood.setPriceid(food.priceid);
					carFood.setPriprice(foodPriprice);
					carFood.setRemarkId(food.reid);
					carFood.setRemarkName(food.rename);
					car.addOrder(shopid, carFood);
				}
				// personnum is one less than the party size, the same offset the wheel uses for
				// its item index: 4 people sends 3.
				pushActivity(new Intent(getBaseContext(),
						ConfirmMenuActivity.class)
						.putExtra("personnum", peopleNum - 1)
						.putExtra("fromAct", QuickCreateOrderActivity.class
								.getName()));
			}
		});

		person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registering this activity makes the modal's dismissal call dismissCallback,
				// which refetches for the new size.
				setPopDismissCallback(QuickCreateOrderActivity.this);
				final View popView = inflater.inflate(
						R.layout.quick_order_person_select, null);
				popView.findViewById(R.id.quick_order_person_close)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popModalView();
							}
						});
				popView.findViewById(R.id.pop_person_selectok).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popModalView();
							}
						});
				final TextView cover = (TextView) popView
						.findViewById(R.id.pop_person_num);
				AbstractWheel wheel = (AbstractWheel) popView
						.findViewById(R.id.pop_person_num_wheel);
				// Items are the numbers 1 to 30, so item index i means i + 1 people; this is why
				// onChanged adds one and the wheel opens at peopleNum - 1.
				NumericWheelAdapter personNumAdapter = new NumericWheelAdapter(
						QuickCreateOrderActivity.this, 1, 30, "%2d",
						R.layout.adapter_hwheel, R.id.wheel_tx);
				personNumAdapter
						.setItemResource(R.layout.wheel_text_centered_dark_back);
				personNumAdapter.setItemTextResource(R.id.text);
				wheel.setViewAdapter(personNumAdapter);
				wheel.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue,
							int newValue) {
						peopleNum = newValue + 1;
					}
				});
				wheel.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(AbstractWheel wheel) {
					}

					@Override
					public void onScrollingFinished(AbstractWheel wheel) {
						// Updates the people labels as soon as scrolling stops; the price total
						// changes only after the refetch on dismiss.
						refershTotal();
					}

					@Override
					public void onScrlling(int position) {
						// Shows position + 1 in the cover text while scrolling, so position 5
						// reads 6.
						cover.setText(((position + 1) + ""));
					}
				});
				wheel.setCurrentItem(peopleNum - 1);
				cover.setText((peopleNum + ""));
				// Modal height is five sixths of the screen height, 1600 for a 1920-pixel screen.
				pushModalView(popView, (int) (SCREEN_HEIGHT / 6.0f * 5));
			}
		});

		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryQuickOrder();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new QuickCreateOrderAdapter(this, array, listview);
		listview.setAdapter(adapter);
	}

	/***
	 * 根据人数查询快速点菜
	 */
	public void queryQuickOrder() {
		displayProgressBar("正在加载数据,请稍候哦...");
		CateringRequest req = new CateringRequest();
		req.appkey = PublicData.appkey;
		req.personnumber = peopleNum + "";
		req.shopid = BusinessModel.getInstance().shopid;
		// The request is signed with the MD5 of the shop id.
		req.encryptionparam = MD5(req.shopid);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result or an empty body leaves the previous list and totals in place;
				// only the progress bar is hidden.
				if (result != null) {
					CateringResponse res = (CateringResponse) result;
					if (res.body.size() == 0)
						return;
					// Cleared only once a non-empty body arrives, so the new group replaces the
					// old one instead of being appended to it.
					clearTotal();
					for (Body b : res.body) {
						for (Foodlist f : b.foodlist) {
							// 补齐原数据类型字段为空的处理
							f.typeid = b.foodtypeid;
							f.typename = b.foodtype;
							array.add(f);
							totalFood++;
							// A dish without a price adds nothing, as in the cart.
							try {
								totalPrice += Double.parseDouble(f.price);
							} catch (Exception e) {
							}
						}
					}
					// 设定数据适配器
					adapter.setList(array);
					refershTotal();
				}
			}
		}, req, new CateringService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void onBackPressed() {
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		// Empties this shop's cart so a group copied in by the adjust button does not remain after
		// leaving; onDestroy does the same for any other way this activity ends.
		car.clearOrder(shopid);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		car.clearOrder(shopid);
		super.onDestroy();
	}

	/***
	 * 清空数据
	 */
	public void clearTotal() {
		array.clear();
		totalFood = 0;
		totalPrice = 0;
	}

	/***
	 * 更新界面
	 */
	public void refershTotal() {
		peopleNumTV.setText("就餐人数" + peopleNum + "人");
		peopleNumSmallTV.setText(peopleNum + "");
		// Rounded to a thousandth first, so a sum stored just below its tenth (0.7 + 0.1) keeps it;
		// then truncated to one decimal place and stored back: 57.68 becomes 57.6.
		totalPrice = Math.floor(Math.round(totalPrice * 1000) / 100.0) / 10;
		totalTV.setText(totalPrice + "元," + totalFood);
	}

	@Override
	public void dismissCallback() {
		// Unregistered first so later modals do not refetch, then the list is reloaded for the
		// chosen size.
		setPopDismissCallback(null);
		queryQuickOrder();
	}
}
