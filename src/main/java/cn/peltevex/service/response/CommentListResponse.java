/*
 * Response with a state and an initially empty list of comments, each with nickname, message, id
 * and creation time.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CommentListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String nickname = "";
		public String msg = "";
		public String commentid = "";
		public String createtime = "";
	}
}
