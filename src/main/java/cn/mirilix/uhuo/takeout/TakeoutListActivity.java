/*
 * Browses takeout shops for the current city. The left list shows shop types fetched with flag
 * "TO", and a TakeoutAllFragment fills the main area with shops. Choosing a type writes its typeid
 * into TakeoutModel, and the popup under the right button writes filterType there. Either way the
 * fragment is reset to page 1 and queried again, so both filters reach it through the shared
 * TakeoutModel rather than as arguments. The first shop query starts only after the types have
 * loaded.
 */
package cn.mirilix.uhuo.takeout;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.takeout.adapter.TakeoutMenuAdapter;
import cn.mirilix.uhuo.takeout.fragment.TakeoutAllFragment;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ShopTypeListRequest;
import cn.peltevex.service.response.ShopTypeListResponse;
import cn.peltevex.service.service.ShopTypeListService;

import java.util.ArrayList;

public class TakeoutListActivity extends YcpActivity {
	/** 菜单的数据 */
	private ArrayList<ShopTypeListResponse.Body> array = new ArrayList<ShopTypeListResponse.Body>();
	private TakeoutMenuAdapter adapter;
	private ListView menuListView;
	private TakeoutAllFragment takeoutAllFragment;// 所有

	// 右上角
	private PopupWindow modePop;// 修改订单列表模式
	private View modePopView;// 修改订单列表模式的view
	private View popAll;
	private View popDistribution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_list);
		setTitle("外卖");
		navigationBar.displayButtons();
	}

	@Override
	protected void initComp() {
		menuListView = (ListView) findViewById(R.id.takeout_menu_listview);

		modePopView = inflater.inflate(R.layout.activity_takeout_popwindow, null);
		popAll = modePopView.findViewById(R.id.pop_all);
		popDistribution = modePopView.findViewById(R.id.pop_distribution);
		// Created non-focusable; the transparent background, outside-touchable and focusable
		// settings below let a tap outside or the back key close it.
		modePop = new PopupWindow(modePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		modePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		modePop.setOutsideTouchable(true);
		modePop.setFocusable(true);

		takeoutAllFragment = new TakeoutAllFragment();
		// The fragment is created once and kept in a field, so the handlers below can reset its
		// page and query it directly.
		pushFragment(R.id.takeout_layout, takeoutAllFragment, false);
		navigationBar.rightBtn.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void initListener() {

		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				autoPop();
			}
		});
		
		popAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is showing when its option is tapped, so autoPop dismisses it before
				// the new query starts.
				autoPop();
				//全部
				TakeoutModel.getInstance().filterType = "2";
				// Resetting page to 1 together with queryTakeoutList(1, true) restarts paging for
				// the new filter.
				takeoutAllFragment.page = 1;
				takeoutAllFragment.queryTakeoutList(1, true);
			}
		});

		popDistribution.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				autoPop();
				//配送中
				TakeoutModel.getInstance().filterType = "1";
				takeoutAllFragment.page = 1;
				takeoutAllFragment.queryTakeoutList(1, true);
			}
		});

		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelect(position);
				// array and the adapter hold the same list, so the position picks the tapped type.
				TakeoutModel.getInstance().typeId = array.get(position).typeid;
				takeoutAllFragment.page = 1;
				takeoutAllFragment.queryTakeoutList(1, true);
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new TakeoutMenuAdapter(this, array);
		menuListView.setAdapter(adapter);

		queryWMType();
	}

	public void autoPop() {
		// Toggles: a second tap on the right button closes the popup instead of showing it again.
		if (modePop != null) {
			if (modePop.isShowing()) {
				modePop.dismiss();
			} else {
				modePop.showAsDropDown(navigationBar.rightBtn, -dip2px(40), 0);// 在下面 左偏移40
			}
		}
	}

	public void queryWMType() {
		ShopTypeListRequest req = new ShopTypeListRequest();
		req.appkey = PublicData.appkey;
		req.cityid = HomeModel.getInstance().currentCity.cityid;
		req.flag = "TO";// TO 外卖
		// The signature is MD5 over appkey, add0(cityid) and flag concatenated in that order, so
		// changing any of these request fields means changing this line too.
		req.encryptionparam = MD5.getMD5(req.appkey + add0(req.cityid) + req.flag);
		displayProgressBar("正在加载数据，请稍候哦...");
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result != null) {
					ShopTypeListResponse res = (ShopTypeListResponse) result;
					// Old types are dropped before the new ones are copied in, so a repeated call
					// does not duplicate entries.
					array.clear();
					for (ShopTypeListResponse.Body bb : res.body) {
						array.add(bb);
					}
					// The first shop query waits for the types; typeId is not set here, so it uses
					// whatever TakeoutModel already holds.
					takeoutAllFragment.queryTakeoutList(1, true);
					adapter.setList(array);
				}
			}
		}, req, new ShopTypeListService(), CacheType.DEFAULT_NET);
	}
}
