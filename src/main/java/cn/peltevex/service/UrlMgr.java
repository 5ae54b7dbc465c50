/*
 * Builds each service endpoint address by appending a page name to one base address, as public
 * static strings. All values are worked out once, in declaration order, when the class is first
 * initialized.
 */
package cn.peltevex.service;

public class UrlMgr {


	public static String Server = "https://interface.example:65001/";

	
	

	public static String URL_Regist = Server + "Regist.aspx";

	public static String URL_UpdatePWS = Server + "UpdatePWS.aspx";

	public static String URL_UpLoadImg = Server + "UpLoadImg.aspx";

	public static String URL_ResetPWS = Server + "ResetPWS.aspx";

	/**
	 * Field names and page names do not always match: this field maps to hisorderlist.aspx, while
	 * URL_HOrderList_WM maps to HOrderList.aspx.
	 */
	public static String URL_HOrderList = Server + "hisorderlist.aspx";

	public static String URL_HOrderList_WM = Server + "HOrderList.aspx";

	public static String URL_HOrderInfo = Server + "HOrderInfo.aspx";

	/**
	 * Here WM is at the front of the page name (WMOrderInfo.aspx), unlike PayInfoWM.aspx and
	 * YLPushWM.aspx, where it is a suffix.
	 */
	public static String URL_HOrderInfoWM = Server + "WMOrderInfo.aspx";

	public static String URL_MessageList = Server + "MessageList.aspx";

	public static String URL_UpLoadnex = Server + "UpLoadnex.aspx";

	public static String URL_BindOneKey = Server + "BindOneKey.aspx";

	public static String URL_BindPlant = Server + "BindPlant.aspx";

	public static String URL_Code = Server + "Code.aspx";

	public static String URL_CollectShop = Server + "CollectShop.aspx";

	public static String URL_CollectShopList = Server + "CollectShopList.aspx";

	public static String URL_UhuocnAPIForUser = Server + "UhuocnAPIForUser.aspx";

	/**
	 * The expression is split over two lines but still yields Server followed directly by
	 * ReviewsListForUser.aspx.
	 */
	public static String URL_ReviewsListForUser = Server
			+ "ReviewsListForUser.aspx";

	public static String URL_CustomerOrderWM = Server + "CustomerOrderWM.aspx";

	public static String URL_CustomerOrderYD = Server + "CustomerOrderYD.aspx";

	public static String URL_ShopTypeList = Server + "ShopTypeList.aspx";

	public static String URL_EatList = Server + "EatList.aspx";
	
	public static String URL_Catering = Server + "Catering.aspx";
	
	public static String URL_CommentList = Server + "CommentList.aspx";
	
	public static String URL_DeskNoList = Server + "DeskNoList.aspx";
	
	public static String URL_MenuList = Server + "MenuList.aspx";
	
	public static String URL_MenuTypeInfo = Server + "MenuTypeInfo.aspx";
	
	public static String URL_MenuClassInfo = Server + "MenuClassInfo.aspx";
	
	public static String URL_ShopInfo = Server + "ShopInfo.aspx";
	
	public static String URL_UhuocnAPIForTakeOutSearch = Server + "UhuocnAPIForTakeOutSearch.aspx";
	
	public static String URL_UhuocnAPIForBookSearch = Server + "UhuocnAPIForBookSearch.aspx";
	
	public static String URL_Login = Server + "Login.aspx";
	
	public static String URL_Update = Server + "Update.aspx";
	
	public static String URL_CityInfo = Server + "CityInfo.aspx";
	
	public static String URL_CityList = Server + "CityList.aspx";
	
	public static String URL_ActiveShopList = Server + "ActiveShopList.aspx";
	public static String URL_ActiveList = Server + "ActiveList.aspx";
	
	public static String URL_ActiveInfo = Server + "ActiveInfo.aspx";
	
	public static String URL_ActiveFistList = Server + "ActiveFistList.aspx";	
	
	public static String URL_PosterFistList = Server + "PosterFistList.aspx";	
	
	public static String URL_PayInfo =Server + "PayInfo.aspx";
	public static String URL_PayInfoWM = Server+"PayInfoWM.aspx";
	
	/**
	 * Another name mismatch: URL_UserInfo reaches CustomerInfo.aspx.
	 */
	public static String URL_UserInfo = Server + "CustomerInfo.aspx";
	
	/**
	 * Both YL fields point at push pages, YLPush.aspx and YLPushWM.aspx.
	 */
	public static String URL_YLPay = Server + "YLPush.aspx";
	
	public static String URL_YLPayWM = Server + "YLPushWM.aspx";
	
	public static String URL_ADDList = Server +"CustomerShippingAddress.aspx";
	public static String URL_OPERATE_ADDRESS = Server + "CustomerShipAddressOP.aspx";
	public static String URL_PAYWAY = Server + "PayWay.aspx";
	public static String URL_PAYORDERLIST = Server + "PayOrderList.aspx";
	public static String URL_CUSTOMER_SETTLE = Server + "CustomerSettle.aspx";
	public static String URL_CUSTOMER_SETTLE_WM = Server + "CustomerSettleWM.aspx";
	
	public static String URL_QR_OrderList = Server + "QROrderList.aspx";
	/**
	 * URL_QR_ToOrder maps to QROrderSure.aspx, not to a page named ToOrder.
	 */
	public static String URL_QR_ToOrder = Server + "QROrderSure.aspx";
	public static String URL_CustomerPreSettle = Server + "CustomerPreSettle.aspx";
	public static String URL_CustomerPreSettleWM = Server + "CustomerPreSettleWM.aspx";
}
