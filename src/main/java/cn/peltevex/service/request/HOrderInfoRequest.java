/*
 * Carries orderid, appkey and encryptionparam, all starting empty. Its fields match
 * HOrderInfoWMRequest exactly, so only the class type tells the two apart.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class HOrderInfoRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String orderid = "";

	public HOrderInfoRequest() {
		super();
	}

	public HOrderInfoRequest(String orderid, String appkey,String encryptionparam) {
		super();
		this.orderid = orderid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
