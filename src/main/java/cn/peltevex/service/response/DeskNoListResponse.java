/*
 * Response with a state and an initially empty list of tables, each with number, id, area, kind
 * and table state.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class DeskNoListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String deskstate = "";
		public String deskno = "";
		public String deskid = "";
		public String deskarea = "";
		public String deskkind = "";
	}
}
