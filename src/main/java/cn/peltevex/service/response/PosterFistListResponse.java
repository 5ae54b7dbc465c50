/*
 * Carries a list of poster entries, each a Body giving the image path, summary text and the shop
 * and activity ids it belongs to.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class PosterFistListResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* 获取海报信息列表 result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public String imgpath = "";// (√,string) 海报缩略图路径
		public String context = "";// (√,string) 海报内容简介
		public String shopid = "";// (√,string) 海报所在店铺id
		public String activitid = "";// (√,string) 海报对应的活动id
	}
}
