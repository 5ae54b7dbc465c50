/*
 * Carries shopid, appkey and encryptionparam, all starting empty. Its fields and constructor match
 * MenuClassInfoRequest.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class MenuTypeInfoRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String shopid = "";

	public MenuTypeInfoRequest() {
		super();
	}

	public MenuTypeInfoRequest(String shopid, String appkey,
			String encryptionparam) {
		super();
		this.shopid = shopid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
