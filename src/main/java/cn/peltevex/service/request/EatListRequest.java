/*
 * Carries shopid, appkey and encryptionparam, all starting empty. The constructor takes them in
 * that order, the reverse of their declarations.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class EatListRequest extends ServiceRequest {


	public String encryptionparam = "";
	public String appkey = "";
	public String shopid = "";

	public EatListRequest() {
		super();
	}

	public EatListRequest(String shopid, String appkey,
			String encryptionparam) {
		super();
		this.shopid = shopid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
