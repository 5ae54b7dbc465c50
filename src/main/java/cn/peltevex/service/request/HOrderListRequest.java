/*
 * Carries customerid, listtype and paging fields, plus appkey and encryptionparam, all starting
 * empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class HOrderListRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String strcurrentpage = "";
	public String pagesize = "";
	public String customerid = "";
	public String listtype = "";
	
	public HOrderListRequest() {
		super();
	}

	/**
	 * Sets only customerid, strcurrentpage, appkey and encryptionparam; pagesize and listtype keep
	 * their empty defaults unless assigned afterwards.
	 */
	public HOrderListRequest(String customerid,String strcurrentpage,
			String appkey, String encryptionparam) {
		super();
		this.customerid = customerid;
		this.strcurrentpage = strcurrentpage;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
