/*
 * Response with a state and an initially empty list of saved shops, each with id, name, logo,
 * address, phone and customer id.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CollectShopListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String phone = "";
		public String address = "";
		public String logo = "";
		public String shopname = "";
		public String shopid = "";
		public String customerid = "";
	}

}
