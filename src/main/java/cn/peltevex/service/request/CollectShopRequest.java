/*
 * Carries methodtype, customerid, shopid and encryptionparam, all starting empty. It has no appkey
 * field, unlike most requests here.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CollectShopRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String shopid = "";
	public String customerid = "";
	public String methodtype = "";
	
	public CollectShopRequest() {
		super();
	}

	/**
	 * Takes methodtype first and encryptionparam last, the reverse of the field declarations.
	 */
	public CollectShopRequest(String methodtype,String customerid,String shopid,String encryptionparam) {
		super();
		
		this.methodtype = methodtype;
		this.customerid = customerid;
		this.shopid = shopid;
		this.encryptionparam = encryptionparam;
	}

}
