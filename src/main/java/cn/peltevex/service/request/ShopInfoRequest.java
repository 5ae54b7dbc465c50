/*
 * Request for a single shop by id, with app key and encryption parameter, all empty by default.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ShopInfoRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String appkey = "";
	public String shopid = "";

	public ShopInfoRequest() {

	}

	/**
	 * Takes the shop id first; the no-argument constructor leaves every field empty.
	 */
	public ShopInfoRequest(String shopid, String appkey, String encryptionparam) {
		this.shopid = shopid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
