package cn.mirilix.uhuo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.popup.PopupShare;
import cn.mirilix.uhuo.user.BindMobileActivity;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.response.HOrderInfoResponse;
import cn.peltevex.service.response.HOrderInfoWMResponse;
import cn.peltevex.service.response.MenuClassInfoResponse;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Base of the app's screens: login, result and phone checks, request signatures and the cart.
 */
public abstract class YcpActivity extends BasicActivity {

	/**
	 * 加菜后的回调
	 */
	public interface IYcpActivity {
		void refersh();
	}

	/** Target of refersh() after a dish was added. */
	protected IYcpActivity refershListener;

	/** QQ login. */
	public UMSocialService umController = UMServiceFactory.getUMSocialService("com.umeng.login");

	/** The order's dishes by category, as the last order detail loaded them. */
	protected ArrayList<HOrderInfoResponse.Menulist> historyOrder;
	protected ArrayList<HOrderInfoWMResponse.Menulist> historyOrderWM;

	/**
	 * 判断是否已经登陆
	 */
	public boolean isLogin() {
		return CenterModel.getInstance().isLogin;
	}

	/**
	 * 判断是否登陆, 未登录，则添加登录Activity
	 */
	public boolean checkLogin() {
		if (!isLogin()) {
			toast("您还没有登录");
			pushActivity(LoginActivity.class);
		}
		return isLogin();
	}

	/**
	 * 判断是否绑定手机, 未绑定，则添加绑定Activity
	 */
	public boolean checkBindMobile() {
		String mobile = CenterModel.getInstance().loginFWResponse.body.get(0).mobile;
		if (mobile == null || mobile.trim().equals("")) {
			toast("请先绑定手机号");
			pushActivity(BindMobileActivity.class);
			return false;
		}
		return true;
	}

	protected boolean isAutoLogin() {
		return CacheUtil.getBoolean("IS_AUTOLOGIN");
	}

	/**
	 * 判断返回状态
	 */
	public boolean checkResultState(String resultState) {
		return resultState.trim().equals("9999");
	}

	/**
	 * 匹配手机号码
	 */
	public boolean checkMobile(String str) {
		if (str == null || str.length() != 11) {
			return false;
		}
		if (str.startsWith("13") || str.startsWith("18") || (str.startsWith("15") && !str.startsWith("154"))) {
			return true;
		}
		for (String s : "177、145、176、147、178".split("、")) {
			if (str.startsWith(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 弹出拨打电话框, the call button dials tel
	 */
	public void displayPhoneCall(final String tel, boolean flag) {
		View view = inflater.inflate(R.layout.phone_call, null);
		view.findViewById(R.id.phone_call_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popModalView();
			}
		});
		view.findViewById(R.id.phone_call_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popModalView();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
			}
		});
		pushModalView(view, (int) (SCREEN_HEIGHT / 4f));
	}

	/** Signature of a request from one id: MD5 of the app key and the id padded to 10. */
	public String MD5(String s) {
		return MD5.getMD5(PublicData.appkey + MD5.add0(s));
	}

	/** Upper-case MD5 of the app key and the id padded to 10; null gives null. */
	public static String MD510(String s) {
		return s == null ? null : MD5.getMD5(PublicData.appkey + MD5.add0(s)).toUpperCase();
	}

	/** Signature of a request from a value used as it is. */
	public String MD5Custom(String s) {
		return MD5.getMD5(PublicData.appkey + s);
	}

	public String add0(String s) {
		return MD5.add0(s);
	}

	/** Metres as shown to the user, e.g. "1234" gives "1.2km"; empty gives "". */
	public String m2km(String s_m) {
		if (s_m == null || s_m.equals("")) {
			return "";
		}
		double m = Double.parseDouble(s_m);
		DecimalFormat df = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
		if (m > 0) {
			return Double.parseDouble(df.format(m / 1000d)) + "km";
		}
		return Double.parseDouble(df.format(m)) + "m";
	}

	/** The cart of the shop being ordered from. */
	public ArrayList<UHCarOrderFood> getOrder() {
		return UHCar.getInstance().getOrderFoodList(BusinessModel.getInstance().shopid);
	}

	/** The cart of the takeout shop; the live list, so clearing it empties the cart. */
	public ArrayList<UHCarOrderFood> getTakeoutOrder() {
		return UHCar.getInstance().getOrderFoodList(TakeoutModel.getInstance().currentShopid);
	}

	/** Puts one unit of a dish of the shop's menu in the cart. */
	public void addFoodToOrder(String shopid, MenuClassInfoResponse.Foodlist food) {
		UHCarOrderFood carFood = newOrderFood(food.foodid, food.foodname, food.typeid, food.typename, food.per,
				food.picturepath, food.price, food.priprice, food.priceid);
		carFood.setOrdernumber(1);
		UHCar.getInstance().addOrder(shopid, carFood);
	}

	/** Puts one dish of a takeout menu in the cart. */
	public void addTakeoutFoodToOrder(MenuClassInfoResponse.Foodlist food) {
		addFoodToOrder(TakeoutModel.getInstance().currentShopid, food);
		if (refershListener != null) {
			refershListener.refersh();
		}
		dispatchBasicEvent(new BasicEvent("refersh_data"));
	}

	/** Puts one dish of a past order back in the cart, a line for each of its remarks. */
	public void addFoodToOrderFromHistory(HOrderInfoResponse.Foodlist food) {
		String shopid = "0".equals(CenterModel.getInstance().ordertype) ? TakeoutModel.getInstance().currentShopid
				: BusinessModel.getInstance().shopid;
		if (food.foodremark.isEmpty()) {
			UHCarOrderFood carFood = newOrderFood(food.foodid, food.foodname, food.typeid, food.typename, food.per,
					food.picturepath, food.price, food.priprice, food.priceid);
			carFood.setOrdernumber(parse(food.ordernumber));
			UHCar.getInstance().addOrder(shopid, carFood);
		}
		for (HOrderInfoResponse.Foodremark remark : food.foodremark) {
			UHCarOrderFood carFood = newOrderFood(food.foodid, food.foodname, food.typeid, food.typename, food.per,
					food.picturepath, food.price, food.priprice, food.priceid);
			carFood.setRemarkId(remark.reid);
			carFood.setRemarkName(remark.rename);
			carFood.setOrdernumber(remark.num);
			UHCar.getInstance().addOrder(shopid, carFood);
		}
	}

	public void loadHistoryOrder(ArrayList<HOrderInfoResponse.Menulist> menulist) {
		historyOrder = menulist;
	}

	public void loadHistoryOrderWM(ArrayList<HOrderInfoWMResponse.Menulist> menulist) {
		historyOrderWM = menulist;
	}

	/**
	 * 订单完成后清除购物车与扫码信息
	 */
	public void removeOrder() {
		UHCar.getInstance().clearOrder();
		BusinessModel.getInstance().clearQr();
	}

	/**
	 * 分享已下单的订单
	 */
	public void displayShareView() {
		BusinessModel model = BusinessModel.getInstance();
		new PopupShare().initShareWeb(this, model.share_order_name, "看偶刚在" + model.share_order_name + "点的菜咯,勾引你哦~亲!",
				"http://menu.example/Order/WXShare?orderid=" + model.share_order_id, PopupShare.DEFAULT).show(rootView);
	}

	/**
	 * 启动百度推送
	 */
	protected void baiduPushWork() {
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, Config.STR_BAIDU_PUSH_API_KEY);
	}

	private UHCarOrderFood newOrderFood(String foodid, String foodname, String typeid, String typename, String per,
			String picturepath, String price, String priprice, String priceid) {
		UHCarOrderFood carFood = new UHCarOrderFood();
		carFood.setFoodid(foodid);
		carFood.setFoodname(foodname);
		carFood.setMenuTypeId(typeid);
		carFood.setMenuTypeName(typename);
		carFood.setPer(per);
		carFood.setPicturepath(picturepath);
		carFood.setPrice(parse(price));
		carFood.setPriprice(parse(priprice));
		carFood.setPriceid(priceid);
		return carFood;
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
