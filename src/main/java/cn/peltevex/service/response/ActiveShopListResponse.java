/*
 * Response with a state string and an initially empty list of inner Body entries, each holding
 * activity title, text, image, time range and shop id, but no shop name.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ActiveShopListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String endtime = "";
		public String starttime = "";
		public String imgpath = "";
		public String context = "";
		public String title = "";
		public String shopid = "";
		public String activitid = "";
	}
}
