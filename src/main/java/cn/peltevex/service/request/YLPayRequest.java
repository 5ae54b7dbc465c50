/*
 * Payment request with customer, shop, order, pay type, amount, remark, payer name and creation
 * time, all strings that start null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class YLPayRequest extends ServiceRequest {
	public String customerid;
	public String shopid;
	public String orderid;
	public String paytype;
	public String money;
	public String remark;
	public String payname;
	public String createtime;
	public String appkey;
	public String encryptionparam;

}
