/*
 * Request tying a scanned string (qrstr) to an order and shop for a customer; every field starts
 * null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class QrToOrderRequest extends ServiceRequest {
	public String customerid;
	public String appkey;
	public String qrstr;
	public String orderid;
	public String shopid;
	public String encryptionparam;
}
