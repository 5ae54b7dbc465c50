/*
 * Request holding one customer id, empty by default and set only through the public field.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UserInfoRequest extends ServiceRequest {
	public String customerid = "";
	
	public UserInfoRequest(){
		
	}
}
