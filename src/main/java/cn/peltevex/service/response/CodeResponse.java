/*
 * Response with a state string and an initially empty list of plain strings as its body.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CodeResponse extends ServiceResponse {
	public ArrayList<String> body = new ArrayList<String>();
	public String state = "";
}
