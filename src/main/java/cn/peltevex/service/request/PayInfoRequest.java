/*
 * Carries one payment record as public string fields, each with a setter that assigns its argument
 * unchanged. None of the fields has an initializer, so any field the caller doesn't set stays
 * null. No value is checked or converted here.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * One payment leg of a dine-in order, posted to PayInfo.aspx.
 */
public class PayInfoRequest extends ServiceRequest {

	public String customerid;
	public String shopid;
	public String orderid;
	public String tradeno;
	public String paytype;
	public String payname;
	/**
	 * Amounts such as money and totalfee are Strings, so they are sent in whatever text form the
	 * caller formats them.
	 */
	public String money;
	public String paystate;
	public String totalfee;
	public String createtime;
	public String endtime;
	public String remark;
	public String appkey;
	public String encryptionparam;

	public PayInfoRequest() {
		super();
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setEncryptionparam(String encryptionparam) {
		this.encryptionparam = encryptionparam;
	}
}
