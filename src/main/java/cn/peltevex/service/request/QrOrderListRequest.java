/*
 * Request naming a customer and a shop, with app key and encryption parameter; every field starts
 * null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class QrOrderListRequest extends ServiceRequest {
	public String customerid;
	public String appkey;
	public String shopid;
	public String encryptionparam;

}
