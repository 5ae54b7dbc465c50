/*
 * Request carrying a customer id, a shop id, content text, a remark and an encryption parameter,
 * all empty by default.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UhuocnAPIForUserRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String remark = "";
	public String content ="";
	public String shopid = "";
	public String customerid ="";
	public UhuocnAPIForUserRequest(){
		
	}

	/**
	 * Parameter order is customer, shop, content, remark, encryption parameter, and each value is
	 * stored unchanged.
	 */
	public UhuocnAPIForUserRequest(String customerid ,String shopid,String content,String remark,String encryptionparam) {
		super();
		this.customerid= customerid;
		this.shopid=shopid;
		this.content =content;
		this.remark = remark;
		this.encryptionparam = encryptionparam;
	}
	
}
