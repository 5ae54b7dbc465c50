/*
 * Carries username, password, uid and usertype, all empty by default.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class LoginRequest extends ServiceRequest {

	public String usertype = "";
	public String uid = "";
	public String password = "";
	public String username = "";

	public LoginRequest() {
		super();
	}

	/**
	 * The arguments run username, password, uid, usertype, the reverse of the field declarations.
	 */
	public LoginRequest(String username, String password, String uid,
			String usertype) {
		super();
		this.username = username;
		this.password = password;
		this.uid = uid;
		this.usertype = usertype;
	}

}
