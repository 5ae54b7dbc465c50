/*
 * Payment request with the same fields as YLPayRequest plus a batch field; every field is a string
 * that starts null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class YLPayWMRequest extends ServiceRequest {
	public String customerid;
	public String batch;
	public String orderid;
	public String paytype;
	public String money;
	public String remark;
	public String payname;
	public String createtime;
	public String appkey;
	public String encryptionparam;
	public String shopid;
}
