/*
 * Response with a state string and an initially empty list of entries, each carrying activity
 * text, activity id and shop details.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ActiveInfoResponse extends ServiceResponse{

	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";
	
	public class Body extends ServiceResponse {

		public String context = "";
		public String shopid = "";
		public String activitid = "";
		public String shopname = "";
	}

}
