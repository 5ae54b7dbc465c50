/*
 * Request carrying a phone number, a code and an encryption parameter, all empty by default.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ResetPWSRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String strcode = "";
	public String strphonenumber = "";

	public ResetPWSRequest() {
		super();
	}

	/**
	 * Arguments run phone number, code, encryption parameter, which is the reverse of the field
	 * declaration order.
	 */
	public ResetPWSRequest(String strphonenumber, String strcode,
			String encryptionparam) {
		super();
		this.strphonenumber = strphonenumber;
		this.strcode = strcode;
		this.encryptionparam = encryptionparam;
	}

}
