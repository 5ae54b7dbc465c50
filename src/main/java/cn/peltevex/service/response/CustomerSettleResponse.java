/*
 * Response holding only a state string, empty by default.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class CustomerSettleResponse extends ServiceResponse {
	/**
	 * Fixed serialization version number, the same value CustomerSettleWMResponse uses.
	 */
	private static final long serialVersionUID = 7302706637380038399L;
	
	public String state = "";

}
