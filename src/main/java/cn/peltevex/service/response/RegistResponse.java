/*
 * Registration reply: a state string and an initially empty list of strings in body.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class RegistResponse extends ServiceResponse
{
	public ArrayList<String> body = new ArrayList<String>();
	public String state = "";

}
