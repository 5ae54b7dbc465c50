/*
 * Carries menuid, appkey and encryptionparam, all starting empty. It is the only menu request here
 * keyed by menuid rather than shopid.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class MenuListRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String menuid = "";

	public MenuListRequest() {
		super();
	}

	public MenuListRequest(String menuid, String appkey, String encryptionparam) {
		super();
		this.menuid = menuid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
