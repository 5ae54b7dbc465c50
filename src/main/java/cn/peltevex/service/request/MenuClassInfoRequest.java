/*
 * Carries shopid, appkey and encryptionparam, all starting empty. Its fields match
 * MenuTypeInfoRequest.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class MenuClassInfoRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String shopid = "";
	
	public MenuClassInfoRequest() {
		super();
	}

	public MenuClassInfoRequest(String shopid, String appkey,
			String encryptionparam) {
		super();
		this.shopid = shopid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
