/*
 * Password-change request with customer id, old password, new password and an encryption
 * parameter, all empty by default.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 修改密码
 */
public class UpdatePWSRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String newpassword = "";
	public String oldpassword = "";
	public String customerid = "";
	public UpdatePWSRequest(){
		
	}

	/**
	 * Arguments run customer, old password, new password, encryption parameter; passing the two
	 * passwords in reverse order compiles without notice.
	 */
	public UpdatePWSRequest(String customerid, String oldpassword,
			String newpassword, String encryptionparam) {
		super();
		this.customerid = customerid;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
		this.encryptionparam = encryptionparam;
	}
	
}
