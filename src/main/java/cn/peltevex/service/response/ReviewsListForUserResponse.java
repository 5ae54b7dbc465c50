package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ReviewsListForUserResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* 获取用户评论列表 result(body)数组类 */
	public class Body extends ServiceResponse {
		/**
		 * Kept as a string although typed datetime; any date parsing is left to the caller.
		 */
		public String subtime = "";// (√,datetime) 评论时间
		public String msg = "";// (√,string) 评论信息
		public String shopid = "";// (√,string) 店铺id
		public String commentid = "";// (√,string) 评论id
		public String shopname = "";// (√,string) 店铺名
		public String logo = "";// (√,string) 店铺标志
	}
}
