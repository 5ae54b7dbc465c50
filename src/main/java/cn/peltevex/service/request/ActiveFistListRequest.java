/*
 * Carries cityid, appkey and encryptionparam as public strings that start empty, not null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ActiveFistListRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String cityid = "";
	
	public ActiveFistListRequest() {
		super();
	}

	/**
	 * The arguments run cityid, appkey, encryptionparam, the reverse of the field order above.
	 */
	public ActiveFistListRequest(String cityid, String appkey,
			String encryptionparam) {
		super();
		this.cityid = cityid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
