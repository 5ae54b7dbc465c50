/*
 * Response with a state and an initially empty list of cities, each with a name, an id and an
 * index value.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CityInfoResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String indexap = "";
		public String cityname = "";
		public String cityid = "";
	}
}
