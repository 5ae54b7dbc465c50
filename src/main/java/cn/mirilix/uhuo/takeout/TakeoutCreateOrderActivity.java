/*
 * Menu page for ordering takeout from the shop whose id and name are held in TakeoutModel.
 * initData sets up two lists, then starts three requests: the menu with its categories and foods,
 * the shop's phone and propay setting, and a promotion notice shown in a popup. The left list
 * holds a synthetic "所有" category at index 0 followed by the server's categories. Picking a
 * category fills the right food list, and tapping a food adds it to the order. A bottom bar shows
 * count and price from UHCar and opens TakeoutConfirmOrderActivity; it is refreshed on resume,
 * through the IYcpActivity callback and on the "refersh_data" event.
 */
package cn.mirilix.uhuo.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Escape;
import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.popup.PopupPromotion;
import cn.mirilix.uhuo.takeout.adapter.TakeoutCreateOrderAdapter;
import cn.mirilix.uhuo.takeout.adapter.TakeoutCreateOrderMenuAdapter;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveShopListRequest;
import cn.peltevex.service.request.MenuClassInfoRequest;
import cn.peltevex.service.request.ShopInfoRequest;
import cn.peltevex.service.response.ActiveShopListResponse;
import cn.peltevex.service.response.MenuClassInfoResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.ActiveShopListService;
import cn.peltevex.service.service.MenuClassInfoService;
import cn.peltevex.service.service.ShopInfoService;

import java.util.ArrayList;

/**
 * 外卖 下单页
 */
public class TakeoutCreateOrderActivity extends YcpActivity implements YcpActivity.IYcpActivity {
	private PopupPromotion promotionPopup;
	private ListView listView;
	private ListView menuListView;
	private TakeoutCreateOrderAdapter adapter;
	private TakeoutCreateOrderMenuAdapter menuAdapter;
	/**
	 * Foods in the right list; queryType and the category handler refill this same object in
	 * place, and it is also stored as BusinessModel.foodList.
	 */
	private ArrayList<MenuClassInfoResponse.Foodlist> array = new ArrayList<MenuClassInfoResponse.Foodlist>();
	/**
	 * Categories for the left list; index 0 is the synthetic "all" entry added in queryType, so
	 * server categories sit one position further on.
	 */
	private ArrayList<MenuClassInfoResponse.Body> menuArray = new ArrayList<MenuClassInfoResponse.Body>();

	private View totalLayout;// 加菜bar
	private TextView foodNumTV;// 数量
	private TextView totalPriceTV;// 价格
	/**
	 * Empty until queryTel succeeds, so a tap on the phone button before then passes the empty
	 * string.
	 */
	private String tel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_create_order);
		navigationBar.displayButtons();
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.takeout_phone_call), null);

	}

	@Override
	protected void initComp() {

		totalLayout = findViewById(R.id.takeout_order_layout);
		foodNumTV = (TextView) findViewById(R.id.takeout_order_foodnum);
		totalPriceTV = (TextView) findViewById(R.id.takeout_order_totalprice);

		listView = (ListView) findViewById(R.id.takeout_create_order_listview);
		menuListView = (ListView) findViewById(R.id.takeout_create_order_menu_listview);
		// Stores this activity in YcpActivity's refershListener field; the IYcpActivity method
		// refersh() is implemented below.
		refershListener = this;

		promotionPopup = new PopupPromotion(this);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayPhoneCall(tel, true);
			}
		});

		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				array.clear();
				// Position 0 is the "所有" entry, so every category is flattened into the list; any
				// other position indexes menuArray directly, e.g. position 2 is the second server
				// category.
				if (position == 0) {
					for (MenuClassInfoResponse.Body b : menuArray) {
						for (MenuClassInfoResponse.Foodlist food : b.foodlist) {
							array.add(food);
						}
					}
				} else {
					for (MenuClassInfoResponse.Foodlist food : menuArray.get(position).foodlist) {
						array.add(food);
					}
				}

				menuAdapter.setSelect(position);
				adapter.setList(array);
				BusinessModel.getInstance().foodList = array;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes array because the adapter was given this same list through
				// setList.
				MenuClassInfoResponse.Foodlist food = array.get(position);
				addTakeoutFoodToOrder(food);
			}
		});

		totalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing this class name makes the confirm page's add-dish button pop back here
				// instead of opening another menu page.
				pushActivity(new Intent(getBaseContext(), TakeoutConfirmOrderActivity.class).putExtra("fromAct", TakeoutCreateOrderActivity.class.getName()));
			}
		});

		addBasicEventListener("refersh_data", new BasicEventDispatcher.IBasicListener() {

			@Override
			public void handleEvent(BasicEvent event) {
				adapter.setList(array);
				refershTotalInfo();
			}
		});

	}

	@Override
	protected void initData() {
		String shopname = TakeoutModel.getInstance().currentShopname;
		// Names over 8 characters are cut to their first 6 plus "...", e.g. a 10-character name
		// shows 6 characters and the ellipsis; names of 8 or fewer stay whole.
		if (shopname != null && shopname.length() > 8) {
			shopname = shopname.substring(0, 6) + "...";
		}
		setTitle("外卖·" + shopname);
		// Both adapters start on the empty lists; queryType fills them when its response arrives.
		menuAdapter = new TakeoutCreateOrderMenuAdapter(this, menuArray);
		menuListView.setAdapter(menuAdapter);
		adapter = new TakeoutCreateOrderAdapter(this, array, listView);
		listView.setAdapter(adapter);

		queryType();
		// The bar stays hidden until refershTotalInfo finds a non-zero count.
		totalLayout.setVisibility(View.GONE);// 隐藏加菜bar
		queryTel();// 查询电话
		asyncPromotion();
	}

	private void queryTel() {
		displayProgressBar();
		ShopInfoRequest req = new ShopInfoRequest();
		req.appkey = PublicData.appkey;
		req.shopid = TakeoutModel.getInstance().currentShopid;
		// encryptionparam is built by passing only the shop id to MD5, the same as in the menu and
		// promotion requests here.
		req.encryptionparam = MD5(req.shopid);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result != null) {
					ShopInfoResponse res = (ShopInfoResponse) result;
					// Only the first body entry is read, and only when the list is non-empty and
					// checkResultState accepts the state.
					if (res.body.size() != 0) {
						Lg.printJson(res);
						if (checkResultState(res.state)) {
							ShopInfoResponse.Body body = res.body.get(0);
							tel = body.mobile;// 电话
							// An empty or null propay falls back to 100; otherwise it must be an
							// integer string, since Integer.parseInt throws NumberFormatException
							// on anything else.
							if (TextUtils.isEmpty(body.propay)) {// 为空时默认100
								BusinessModel.getInstance().propay = 100;
							} else {
								BusinessModel.getInstance().propay = Integer.parseInt(body.propay);
							}
						}
					}
				}
			}
		}, req, new ShopInfoService(), CacheType.DEFAULT_CACHE_NET);
	}

	public void queryType() {
		displayProgressBar();
		MenuClassInfoRequest req = new MenuClassInfoRequest();
		req.appkey = PublicData.appkey;
		req.shopid = TakeoutModel.getInstance().currentShopid;
		req.encryptionparam = MD5(req.shopid);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result != null) {
					MenuClassInfoResponse res = (MenuClassInfoResponse) result;

					// The full response is kept in BusinessModel.allfoods; the confirm page's
					// clear button walks it to zero every food's num.
					BusinessModel.getInstance().allfoods = res;

					menuArray.clear();
					// The "all" entry is a fresh Body with only its id and name set, created
					// through an inner-class instance of a throwaway response object.
					MenuClassInfoResponse response = new MenuClassInfoResponse();
					MenuClassInfoResponse.Body all = response.new Body();
					all.foodtypeid = "all";
					all.foodtype = "所有";
					menuArray.add(all);

					array.clear();
					// Each food is stamped with its category id and name while being collected, so
					// the flattened list still tells which category each food came from.
					for (MenuClassInfoResponse.Body b : res.body) {
						for (MenuClassInfoResponse.Foodlist food : b.foodlist) {
							food.typeid = b.foodtypeid;
							food.typename = b.foodtype;
							array.add(food);
						}
						menuArray.add(b);
					}
					menuAdapter.setList(menuArray);
					// Selects the "所有" entry, matching the full food list just built.
					menuListView.setSelection(0);
					menuAdapter.setSelect(0);
					adapter.setList(array);
					BusinessModel.getInstance().foodList = array;
				}
			}
		}, req, new MenuClassInfoService());
	}

	/**
	 * 刷新总体信息
	 */
	private void refershTotalInfo() {
		String shopid = TakeoutModel.getInstance().currentShopid;
		UHCar car = UHCar.getInstance();
		double foodCount = car.findOrderCount(shopid);
		double priceCount = car.countOrderPrice(shopid);
		// The count is a double truncated to int for the zero test and the display, e.g. 2.0 shows
		// "2" while a price of 12.5 shows "￥ 12.5  ".
		if (((int) foodCount) == 0) {
			totalLayout.setVisibility(View.GONE);
		} else {
			totalLayout.setVisibility(View.VISIBLE);
			foodNumTV.setText((int) foodCount + "");
			totalPriceTV.setText("￥ " + priceCount + "  ");
		}
	}

	private void asyncPromotion() {
		ActiveShopListRequest req = new ActiveShopListRequest();
		req.shopid = TakeoutModel.getInstance().currentShopid;
		// Asks for a single item on page 1, since only the first active promotion is used.
		req.pagesize = "1";
		req.strcurrentpage = "1";
		req.appkey = PublicData.appkey;
		req.encryptionparam = MD5(req.shopid);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				ActiveShopListResponse res = (ActiveShopListResponse) result;
				// The popup is shown only when a response arrived with state "9999" and at least
				// one item; otherwise nothing happens.
				if (result == null || !res.state.equals("9999") || res.body.size() == 0) {
					// 出错
				} else {
					promotionPopup.show(rootView);
					// The notice text is unescaped, parsed as HTML and reduced to plain text,
					// trimmed before and after the parse.
					promotionPopup.setNotice(Html.fromHtml(Escape.unescape(res.body.get(0).context.trim())).toString().trim());
					ActiveShopListResponse.Body body = res.body.get(0);
					android.widget.LinearLayout.LayoutParams layoutParams;
					int w = (int) (SCREEN_WIDTH - dip2px(20));
					layoutParams = new android.widget.LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER;
				}
			}
		}, req, new ActiveShopListService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void refersh() {
		Lg.print("refersh(");
		refershTotalInfo();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return from the confirm page, e.g. after it cleared the order, this updates the bar
		// and the rows.
		refersh();
	}
}
