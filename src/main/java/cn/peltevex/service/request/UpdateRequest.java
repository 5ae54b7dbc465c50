/*
 * Request holding a single name, which is empty unless set through the one-argument constructor or
 * the field.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UpdateRequest extends ServiceRequest{

	public String name = "";
 
	public UpdateRequest(){
		
	}
	
	public UpdateRequest(String name){
		
		this.name = name;
		
	}
}
