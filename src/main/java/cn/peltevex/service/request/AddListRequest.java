/*
 * Carries customerid, appkey and encryptionparam. Unlike most requests here, these fields have no
 * initializer and stay null under the no-arg constructor.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddListRequest extends ServiceRequest {
	public String appkey;
	public String encryptionparam;
	public String customerid;
	public AddListRequest() {
		super();
	}
	public AddListRequest(String customerid ,String appkey, String encryptionparam) {
		super();
		this.customerid = customerid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}


}
