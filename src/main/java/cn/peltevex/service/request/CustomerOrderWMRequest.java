/*
 * Carries order data as public strings that are set one by one, because the only constructor takes
 * no arguments.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CustomerOrderWMRequest extends ServiceRequest {

	public String encryptionparam = "";
	public String strordercontext = "";
	public String remark = "";
	public String personnumber = "";
	public String ordertime = "";
	public String shopid = "";
	public String customerid = "";
	public String othermoney = "";
	public String totalprice = "";
	public String preferentialprice = "";
	public String payprice = "";
	/**
	 * address, link and linkman have no initializer, so they stay null until assigned, while every
	 * other field starts empty.
	 */
	public String address;

	public String link;

	public String linkman;
	public CustomerOrderWMRequest() {
		super();
	}

}
