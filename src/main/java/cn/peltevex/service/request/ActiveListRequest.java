/*
 * Carries cityid, pagesize, strcurrentpage, appkey and encryptionparam, all public strings that
 * start empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ActiveListRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String strcurrentpage = "";
	public String pagesize = "";
	public String cityid = "";
	
	public ActiveListRequest() {
		super();
	}

	/**
	 * Page size comes before the current page here. Swapping two string arguments compiles without
	 * error, so keep this order at call sites.
	 */
	public ActiveListRequest(String cityid,String pagesize, String strcurrentpage,
			String appkey, String encryptionparam) {
		super();
		this.cityid = cityid;
		this.pagesize = pagesize;
		this.strcurrentpage = strcurrentpage;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
