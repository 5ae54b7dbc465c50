/*
 * Request holding only a shop id, which stays null until assigned because it has no initializer.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class OrderPayWayRequest extends ServiceRequest {
	public String shopid;
}
