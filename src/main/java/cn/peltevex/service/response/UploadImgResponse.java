/*
 * Image upload reply: a state string and a body list of integers, initially empty.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UploadImgResponse extends ServiceResponse
{
	public ArrayList<Integer> body = new ArrayList<Integer>();
	public String state = "";

}
