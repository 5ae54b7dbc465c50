/*
 * Response holding a state string and an initially empty list of activity entries, each with
 * title, image, time range, display order and shop; Body is an inner class tied to an outer
 * response.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ActiveFistListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String showorder = "";
		public String endtime = "";
		public String starttime = "";
		public String imgpath = "";
		public String title = "";
		public String activitid = "";
		public String shopid = "";
		public String shopname = "";
	}
}
