/*
 * Carries mobile, password, code, uid and usertype as public strings that start empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class BindOneKeyRequest extends ServiceRequest {

	public String usertype = "";
	public String uid = "";
	public String code = "";
	public String password = "";
	public String mobile = "";

	public BindOneKeyRequest() {
		super();
	}

	/**
	 * The arguments run from mobile to usertype, the reverse of the field declarations, and all
	 * are strings, so a swap compiles silently.
	 */
	public BindOneKeyRequest(String mobile, String password, String code,
			String uid, String usertype) {
		super();
		this.mobile = mobile;
		this.password = password;
		this.code = code;
		this.uid = uid;
		this.usertype = usertype;
	}

}
