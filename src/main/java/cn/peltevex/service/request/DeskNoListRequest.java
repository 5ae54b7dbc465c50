/*
 * Carries type, paramid, appkey and encryptionparam, all starting empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class DeskNoListRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String type = "";
	public String paramid = "";

	public DeskNoListRequest() {
		super();
	}

	/**
	 * type and paramid come first, in that order; both are plain strings, so the compiler cannot
	 * catch them swapped.
	 */
	public DeskNoListRequest(String type, String paramid, String appkey,String encryptionparam) {
		super();

		this.type = type;
		this.paramid = paramid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
