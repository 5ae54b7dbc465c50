/*
 * Carries mobile and itype as strings that start empty; the constructor takes mobile first.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CodeRequest extends ServiceRequest {

	public String itype = "";
	public String mobile = "";

	public CodeRequest() {
		super();
	}

	public CodeRequest(String mobile, String itype) {
		super();
		this.mobile = mobile;
		this.itype = itype;
	}

}
