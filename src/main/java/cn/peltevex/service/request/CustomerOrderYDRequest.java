/*
 * Carries order data field by field, every field starting as an empty string. It shares most
 * fields with CustomerOrderWMRequest but has deskid in place of address, link and linkman.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CustomerOrderYDRequest extends ServiceRequest {

	public String shopid = "";
	public String customerid = "";
	public String ordertime = "";
	public String personnumber = "";
	public String remark = "";
	public String strordercontext = "";
	public String encryptionparam = "";
	public String othermoney = "";
	public String totalprice = "";
	public String preferentialprice = "";
	public String payprice = "";
	public String deskid = "";

	public CustomerOrderYDRequest() {
		super();
	}

}
