/*
 * Response with a state and an initially empty list of saved addresses, each holding id, contact,
 * link and address.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class AddListResponse extends ServiceResponse{
	/**
	 * Fixed serialization version number; the nested Body declares its own.
	 */
	private static final long serialVersionUID = 3014654136752779147L;
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {

		private static final long serialVersionUID = 681993178621504020L;
		public String addressid = "";
		public String linkman = "";
		public String link = "";
		public String address = "";
	}

}
