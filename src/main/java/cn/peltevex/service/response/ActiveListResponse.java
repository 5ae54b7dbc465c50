/*
 * Response with a state and an initially empty list of activities, each with title, text, image
 * path, start and end times and shop details; Body is a non-static inner class.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ActiveListResponse extends ServiceResponse {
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
		public String shopname = "";
	}
}
