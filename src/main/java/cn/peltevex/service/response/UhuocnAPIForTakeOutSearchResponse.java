package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Same paging shape as the book search response, but Shoplist adds isshipped, lacks payaway, and
 * there is no newBody factory.
 */
public class UhuocnAPIForTakeOutSearchResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public ArrayList<Shoplist> shoplist = new ArrayList<Shoplist>();
		/**
		 * Page counters are strings; convert them before comparing currentpage with totalpage.
		 */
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
		public String isshipped = "";// (√,string) 是否配送（Y配送，N自提）
		public String distance = "";// (√,string) 距离
		public String address = "";// (√,string) 店铺地址
		public String shopname = "";// (√,string) 店铺名称
		public String shopid = "";// (√,string) 店铺id
	}

}
