/*
 * Carries a list of dish categories, each a Body with a type name and id; the list and strings
 * start empty.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class MenuTypeInfoResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* 获取菜类信息 result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public String foodtype = "";// (√,string) 菜品类型
		public String foodtypeid = "";// (√,string) 菜品类型id
	}
}
