/*
 * Carries shopid, personnumber, appkey and encryptionparam as strings that start empty.
 * personnumber is a string, so a count must be converted before it is set.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CateringRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String appkey = "";
	public String personnumber = "";
	public String shopid = "";
	
	public CateringRequest() {
		super();
	}

	/**
	 * Takes shopid, then personnumber, then appkey and encryptionparam.
	 */
	public CateringRequest(String shopid,String personnumber,String appkey,
			String encryptionparam) {
		super();
		this.shopid = shopid;
		this.personnumber = personnumber;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}
	
	
}
