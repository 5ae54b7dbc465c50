package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Registration with the phone, the password and the code sent to that phone.
 */
public class RegistRequest extends ServiceRequest {

	public String mobile = "";
	public String password = "";
	public String code = "";

	public RegistRequest() {
		super();
	}

}
