/*
 * Carries actid, appkey and encryptionparam as public strings that start empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ActiveInfoRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String actid = "";
	
	public ActiveInfoRequest() {
		super();
	}

	/**
	 * Takes actid first and encryptionparam last, the reverse of the field declarations.
	 */
	public ActiveInfoRequest(String actid, String appkey,
			String encryptionparam) {
		super();
		this.actid = actid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
