/*
 * Carries orderid, appkey and encryptionparam, all starting empty. Its fields and constructor
 * match HOrderInfoRequest exactly.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class HOrderInfoWMRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String orderid = "";

	public HOrderInfoWMRequest() {
		super();
	}

	public HOrderInfoWMRequest(String orderid, String appkey,String encryptionparam) {
		super();
		this.orderid = orderid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
