package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class MenuListResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* 菜品列表 result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public String orderby = "";// (√,string) 排序
		public String priceid = "";// (√,string) 菜品的价格id
		public String foodid = "";// (√,string) 菜品id
		public String clickrate = "";// (√,string) 点击率
		public String picturepath = "";// (√,string) 菜品缩略图路径
		public String per = "";// (√,string) 限量
		/**
		 * Spelled preprice and capitalised Price, unlike priprice and price elsewhere; keep this
		 * spelling when mapping between them.
		 */
		public String preprice = "";// (√,string) 优惠价
		public String Price = "";// (√,string) 原价
		public String foodname = "";// (√,string) 菜名
	}
}
