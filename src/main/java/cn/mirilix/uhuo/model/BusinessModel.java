/*
 * Holds the business and ordering flow's shared state in one object: filter tab choices, taste
 * types, the chosen shop and its menu, order counts and prices, reservation details, QR scan data
 * and a shared order. getInstance creates the object on its first call and returns that same
 * object afterwards. Every field is public and mutable, so screens pass data by writing fields
 * here and reading them elsewhere. clearQr is the only reset the object provides.
 */
package cn.mirilix.uhuo.model;

import cn.mirilix.uhuo.business.vo.Tab1Select;
import cn.mirilix.uhuo.business.vo.Tab2Select;
import cn.mirilix.uhuo.business.vo.Tab3Select;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.peltevex.service.response.MenuClassInfoResponse;
import cn.peltevex.service.response.QrOrderListResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.response.ShopTypeListResponse;

import java.util.ArrayList;

/**
 * 业务选择相关的数据。
 *
 */
public class BusinessModel {
	
	private static BusinessModel instance = null;
	
	/**
	 * Filled together with the four share_order fields below to describe one shared order.
	 */
	public ArrayList<UHCarOrderFood> share_order_list = new ArrayList<UHCarOrderFood>();//分享的订单
	public String share_order_name;//分享的订单所属商家
	public String share_order_id;//分享的订单号
	public String share_order_time;//分享的订单时间
	public String share_order_pay_type;//分享的订单支付状态
	
	public Tab1Select distance = new Tab1Select();
	public Tab2Select kouwei = new Tab2Select();
	public Tab3Select yuding = new Tab3Select();
	
	public ArrayList<ShopTypeListResponse.Body> kouweiList = new ArrayList<ShopTypeListResponse.Body>();
	
	/**
	 * Body is an inner class of ShopInfoResponse, so it needs an enclosing instance, created here
	 * only for that purpose.
	 */
	public ShopInfoResponse.Body selectBusinessInfo = (new ShopInfoResponse()).new Body();
	
	public String shopid = "";
	public String shopname = "";
	public String shopAvgPrice = "";
	public String shopDistance = "";
	
	
	/**
	 * allfoods keeps the whole menu response, and foodList is a separate list of food entries.
	 */
	public MenuClassInfoResponse allfoods = new MenuClassInfoResponse();
	public ArrayList<MenuClassInfoResponse.Foodlist> foodList = new ArrayList<MenuClassInfoResponse.Foodlist>();
	
	public int order_food_num = 0;
	public double order_price = 0.0;//真实价钱
	public double order_priprice = 0.0;//当面付
	
	
	public String date = "";
	public String time = "";
	public String people = "";
	public String remark = "";
	
	public int propay = 100;
	
	public String qrCode = "";//二维码
	public String qrShopid = "";
	public String qrDeskid = "";
	
	public double needPayPrice = 0.0;//当面付实付金额
	
	public QrOrderListResponse.Body qrOrder;
	 
	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private BusinessModel() {}
	
	public static BusinessModel getInstance(){
		
		if (instance == null){
			instance = new BusinessModel();
		}
		
		return instance;
	}
	
	/**
	 * Resets only the QR scan fields. qrOrder and needPayPrice keep their values.
	 */
	public void clearQr(){
		qrCode = "";
		qrShopid = "";
		qrDeskid = "";
	}
	
}
