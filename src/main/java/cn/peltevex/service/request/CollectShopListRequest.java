/*
 * Carries one customer id in a field spelled custemerid, which callers must use as written.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CollectShopListRequest extends ServiceRequest {

	public String custemerid = "";
	
	public CollectShopListRequest() {
		super();
	}

	public CollectShopListRequest(String custemerid) {
		super();
		this.custemerid = custemerid;
	}

}
