/*
 * Holds one customer id for a ServiceRequest; the no-argument constructor leaves it as an empty
 * string, not null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class MessageListRequest extends ServiceRequest {
	public String customerid = "";

	public MessageListRequest() {

	}

	public MessageListRequest(String customerid) {
		this.customerid = customerid;
	}
}
