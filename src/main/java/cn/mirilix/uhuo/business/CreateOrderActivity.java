/*
 * Shows a shop's menu for ordering in one of three fragment layouts (big image, image with text,
 * text only), chosen from a popup opened by the navigation bar's right button. queryType loads the
 * menu categories. Its callback builds an "all" entry plus one entry per category, then publishes
 * the current food list through the BusinessModel singleton, which the fragments read when
 * refreshed. Tapping a category in either ListView swaps that shared list and refreshes all three
 * fragments. Cart totals come from the UHCar singleton for the current shopid. They are recomputed
 * on resume, on the "refersh_order" event, and when a fragment calls refershOrder. initListener
 * and initData dereference views assigned in initComp, so they depend on it running first.
 */
package cn.mirilix.uhuo.business;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher.IBasicListener;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.CreateOrderTypeAdapter;
import cn.mirilix.uhuo.business.fragment.CreateOrderBigImgFragment;
import cn.mirilix.uhuo.business.fragment.CreateOrderImgFragment;
import cn.mirilix.uhuo.business.fragment.CreateOrderTextFragment;
import cn.mirilix.uhuo.business.fragment.ICreateOrderRefersh;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.center.OrderDetailActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.MenuClassInfoRequest;
import cn.peltevex.service.response.MenuClassInfoResponse;
import cn.peltevex.service.response.MenuClassInfoResponse.Body;
import cn.peltevex.service.response.MenuClassInfoResponse.Foodlist;
import cn.peltevex.service.service.MenuClassInfoService;

import java.util.ArrayList;

public class CreateOrderActivity extends YcpActivity implements ICreateOrderRefersh{
	
	/**
	 * Holds the three layout buttons; autoPop toggles it open and closed.
	 */
	private PopupWindow modePop;					// 显示方式弹出框
	
	// 大图显示对象
	private CreateOrderBigImgFragment bigImgFragment;
	private CreateOrderImgFragment imgFragment;		// 图文显示对象
	private CreateOrderTextFragment textFragment;	// 文本显示对象
	
	private View popBigImg;							// 弹出框大图显示按钮
	private View popImg;							// 弹出框图文显示按钮
	private View popText;							// 弹出框文本显示按钮
	private View modePopView;	
	
	private ListView menuListView;		// 种类选择
	private ListView menuListView2;		// 中间按钮可以切换的
	/**
	 * Index 0 is the synthetic "all" entry added in queryType; index n > 0 is the (n)th category
	 * of the response, so a list row index maps directly to menuList.get(index). Both ListViews
	 * share one adapter over this list.
	 */
	private ArrayList<MenuClassInfoResponse.Body> menuList = new ArrayList<MenuClassInfoResponse.Body>();
	private CreateOrderTypeAdapter adapter;
	
	private TextView foodNumTV;
	private TextView foodPriceTV;
	private View confirmOrder;
	private DrawerLayout drawerlayout;
	/**
	 * Every food of every category, each stamped with its category id and name; stays null until a
	 * queryType callback gets a non-null result.
	 */
	private ArrayList<MenuClassInfoResponse.Foodlist> allList;
	
	private ImageView tx;
	/**
	 * Class name of the launching activity; the confirm button's behaviour depends on it, and a
	 * missing extra leaves it null so neither equals check matches.
	 */
	private String fromAct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order);
		fromAct = getIntent().getStringExtra("fromAct");
	}

	@Override
	protected void initComp() {
		navigationBar.displayButtons();
		navigationBar.setTitle("点单");
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.menu), null);
		
		modePopView = inflater.inflate(R.layout.activity_create_order_popwindow, null);
		popBigImg = modePopView.findViewById(R.id.pop_big_img);
		popImg = modePopView.findViewById(R.id.pop_img);
		popText = modePopView.findViewById(R.id.pop_text);
		// A background is set so that touching outside the popup dismisses it. Color.TRANSPARENT
		// keeps that background transparent.
		modePop = new PopupWindow(modePopView,  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT,false);
		modePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		modePop.setOutsideTouchable(true);
		modePop.setFocusable(true);
		
		bigImgFragment = new CreateOrderBigImgFragment();
		// Each fragment reports cart changes back through refershOrder, so the totals bar updates
		// without leaving the page.
		bigImgFragment.refershListener = this;
		imgFragment = new CreateOrderImgFragment();
		imgFragment.refershListener = this;
		textFragment = new CreateOrderTextFragment();
		textFragment.refershListener = this;
		
		menuListView = (ListView) findViewById(R.id.create_order_food_type_list);
		menuListView2 = (ListView) findViewById(R.id.create_order_food_type_list2);
		drawerlayout = (DrawerLayout) findViewById(R.id.create_order_drawerlayout);
		
		confirmOrder = findViewById(R.id.confirm_order_btn);
		foodNumTV = (TextView) findViewById(R.id.create_order_food_num);
		foodPriceTV = (TextView) findViewById(R.id.create_order_food_price);
		
		tx = (ImageView) findViewById(R.id.create_order_food_type_tx);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				autoPop();
			}
		});
		
		popBigImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only big-image mode hides menuListView and unlocks the drawer; the other two
				// modes show the list and lock the drawer closed.
				pushFragment(R.id.create_order_layout, bigImgFragment,false);
				menuListView.setVisibility(View.GONE);
				drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				autoPop();
			}
		});
		
		drawerlayout.setDrawerListener(new DrawerListener() {
			
			// Previous slide offset. It is reset to -1 on idle, so the first slide event of each
			// gesture only records a baseline and triggers neither showTx nor hideTx. Before any
			// idle state it starts at 0.
			float lastP;
			
			@Override
			public void onDrawerStateChanged(int val) {
				if(val == DrawerLayout.STATE_IDLE ) {
					lastP = -1 ;
				}
				
			}
			
			@Override
			public void onDrawerSlide(View view, float p) {
				Log.e("onDrawerSlide",p + "");
				// The offset is 0 (closed) to 1 (open). A falling offset calls showTx and a rising
				// one calls hideTx. An equal offset does nothing.
				if ( lastP >= 0 ){
					if ( lastP > p ) { //向右
						if ( bigImgFragment != null ) {
							bigImgFragment.showTx();
						}
					}
					else if ( lastP < p ) {
						if ( bigImgFragment != null ) {
							bigImgFragment.hideTx();
						}
					}
				}
				
				lastP = p ;
			}
			@Override
			public void onDrawerOpened(View view) {
				// The toggle icon follows the drawer: order_close while open, order_open once
				// closed.
				tx.setImageResource(R.drawable.order_close);
			}
			
			@Override
			public void onDrawerClosed(View view) {
				tx.setImageResource(R.drawable.order_open);
			}
		});
		
		popImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushFragment(R.id.create_order_layout, imgFragment,false);
				menuListView.setVisibility(View.VISIBLE);
				drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				autoPop();
			}
		});
		
		popText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushFragment(R.id.create_order_layout, textFragment,false);
				drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				menuListView.setVisibility(View.VISIBLE);
				autoPop();
			}
		});
		
		confirmOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转确认界面 . 判断点单是否别的界面跳过来的
				if (OrderDetailActivity.class.getName().equals(fromAct) 
						|| QuickCreateOrderActivity.class.getName().equals(fromAct)){
					CreateOrderActivity.this.popActivity();
				}else{
					pushActivity(ConfirmMenuActivity.class);
				}
			}
		});
		
		menuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// Example: tapping row 0 selects allList; tapping row 2 selects
				// menuList.get(2).foodlist, the second category from the response.
				drawerlayout.closeDrawers();
				// 重置选择的种类 
				adapter.setSelect(index);
				if ( index == 0){
					BusinessModel.getInstance().foodList = allList;
				}else{
					BusinessModel.getInstance().foodList = menuList.get(index).foodlist;
				}
				// All three fragments are refreshed, not only the visible one, so a later layout
				// switch already shows the selected category.
				imgFragment.refersh();
				textFragment.refersh();
				bigImgFragment.refersh();
			}
		});
		
		// Same logic as menuListView's handler; because the adapter is shared, the selection
		// highlight matches in both lists.
		menuListView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				drawerlayout.closeDrawers();
				// 重置选择的种类 
				adapter.setSelect(index);
				if ( index == 0){
					BusinessModel.getInstance().foodList = allList;
				}else{
					BusinessModel.getInstance().foodList = menuList.get(index).foodlist;
				}
				imgFragment.refersh();
				textFragment.refersh();
				bigImgFragment.refersh();
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new CreateOrderTypeAdapter(this, menuList);
		menuListView.setAdapter(adapter);
		menuListView2.setAdapter(adapter);
		// Hidden here but shown again below after the text fragment is pushed. The net starting
		// state is text layout, list visible and drawer locked closed.
		menuListView.setVisibility(View.GONE);
		drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		// 加载fragment
		BusinessModel.getInstance().foodList = null;
		pushFragment(R.id.create_order_layout, textFragment,false);
		menuListView.setVisibility(View.VISIBLE);
		queryType();
		
		refershFoodNumAndPrice();
		
		// Lets other code trigger a recount of the cart by dispatching "refersh_order".
		addBasicEventListener("refersh_order", new IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				refershFoodNumAndPrice();
			}
		});
		
	}
	
	/**
	 * Reads totals for the current shopid. The count is truncated with (int), so a count below 1
	 * hides the confirm bar and leaves the labels untouched. Otherwise the raw double price is
	 * shown, e.g. 12.5 becomes "￥ 12.5  ".
	 */
	private void refershFoodNumAndPrice(){
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		double foodCount = car.findOrderCount(shopid);
		double priceCount = car.countOrderPrice(shopid);
		if ( (int)foodCount == 0 ) {
			confirmOrder.setVisibility(View.GONE);
		}else{
			confirmOrder.setVisibility(View.VISIBLE);	
			foodNumTV.setText((int)foodCount + "");
			foodPriceTV.setText("￥ " + priceCount + "  ");
		}
	}
	
	/**
	 * 自动关闭或打开显示方式下拉菜单
	 */
	public void autoPop(){
		if ( modePop != null ){
			if (modePop.isShowing()){
				modePop.dismiss();
			}else{
				// The dropdown is anchored under the right button and shifted left by 40 dp,
				// converted to pixels.
				modePop.showAsDropDown(navigationBar.rightBtn, -dip2px(40), 0);
			}
		}
	}
	
	/**
	 * 查询饭的种类
	 */
	private void queryType(){
		MenuClassInfoRequest req = new MenuClassInfoRequest();
		req.appkey = PublicData.appkey;
		req.shopid = BusinessModel.getInstance().shopid;	// 来自模型对象
		// The signature field is the inherited MD5 helper applied to the shopid.
		req.encryptionparam = MD5(req.shopid);
		
		displayProgressBar("正在加载数据，请稍候哦...");
		IBasicAsyncTask task = new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// With a null result only the progress bar is hidden; the lists, model and totals
				// keep their previous state.
				if (result != null ){
					MenuClassInfoResponse res = (MenuClassInfoResponse)result;
					menuList.clear();
					// 添加所有选项
					Body all =  new MenuClassInfoResponse().new Body();
					all.foodtype = "所有";
					all.foodtypeid = "all";
					allList = new ArrayList<Foodlist>();
					menuList.add(all);
					for (Body body : res.body) {
						for (Foodlist food : body.foodlist) {
							// Each food is stamped with its category so entries in the flattened
							// "all" list still carry their category.
							food.typeid = body.foodtypeid;
							food.typename = body.foodtype;
							allList.add(food);
						}
						menuList.add(body);
					}
					
					// The model is filled before the fragment refreshes below, because the
					// fragments read foodList from it.
					BusinessModel.getInstance().allfoods = res;
					BusinessModel.getInstance().foodList = allList;
					imgFragment.refersh();
					textFragment.refersh();
					bigImgFragment.refersh();
					adapter.setList(menuList);
					// 默认选择某个栏目
					adapter.setSelect(0);
					
					refershOrder();
				}
			}
		};
		async(task, req, new MenuClassInfoService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void refershOrder() {
		refershFoodNumAndPrice();
	}
	
	@Override
	protected void onResume() {
		// Recomputed before super.onResume so the totals reflect cart changes made on screens
		// opened from here.
		refershFoodNumAndPrice();
		super.onResume();
	}
}
