package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UhuocnAPIForBookSearchResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();

	public String state = "";

	/**
	 * Body is a non-static inner class, so it can only be created through an enclosing instance;
	 * this factory returns one bound to this response.
	 */
	public Body newBody()
	{
		return new Body();
	}

	/* result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public ArrayList<Shoplist> shoplist = new ArrayList<Shoplist>();

		public String currentpage = "";
		public String totalpage = "";
	}

	public class Shoplist extends ServiceResponse
	{
		public String describe = "";// (√,string) 店铺信息
		public String logo = "";// (√,string) Logo
		public String shopscore = "";// (√,string) 店铺评价
		public String menu = "";// (√,string) 推荐菜品
		public String avgprice = "";// (√,string) 人均消费
		public String distance = "";// (√,string) 距离
		public String address = "";// (√,string) 店铺地址
		public String shopname = ""; // (√,string) 店铺名称
		public String shopid = "";// (√,string) 店铺id
		/**
		 * Named payaway, but the field comment gives it as whether booking is supported.
		 */
		public String payaway = "";// (√,string) 是否支持预订
	}
}
