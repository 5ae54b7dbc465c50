/*
 * Paging request for one customer whose public fields are also reachable through plain getters and
 * setters; every field starts null, not empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class PayOrderListReq extends ServiceRequest {
	
	public String customerid ;// 用户id
	public String strcurrentpage;// 当前第几页
	public String pagesize;// 当前条数
	public String appkey;
	public String encryptionparam;// 密匙

	/**
	 * Adds nothing beyond the superclass constructor, so all fields remain null until set.
	 */
	public PayOrderListReq() {
		super();
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getStrcurrentpage() {
		return strcurrentpage;
	}

	public String getPagesize() {
		return pagesize;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getEncryptionparam() {
		return encryptionparam;
	}

	/**
	 * Each setter stores the value exactly as given, with no trimming, null check or numeric check
	 * on the paging strings.
	 */
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setStrcurrentpage(String strcurrentpage) {
		this.strcurrentpage = strcurrentpage;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setEncryptionparam(String encryptionparam) {
		this.encryptionparam = encryptionparam;
	}

}
