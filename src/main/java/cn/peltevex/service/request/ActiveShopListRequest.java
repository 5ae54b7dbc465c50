/*
 * Carries shopid, pagesize, strcurrentpage, appkey and encryptionparam, all public strings that
 * start empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ActiveShopListRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String strcurrentpage = "";
	public String pagesize = "";
	public String shopid = "";
	
	public ActiveShopListRequest() {
		super();
	}

	/**
	 * Page size comes before the current page. Both are strings, so the compiler cannot catch them
	 * swapped.
	 */
	public ActiveShopListRequest(String shopid,String pagesize, String strcurrentpage,
			String appkey, String encryptionparam) {
		super();
		this.shopid = shopid;
		this.pagesize = pagesize;
		this.strcurrentpage = strcurrentpage;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
