package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Paged order list: each Body holds one page in orderlist, with currentpage and totalpage kept as
 * strings.
 */
public class HOrderListResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Shoplist extends ServiceResponse
	{
		public String totalnumber = "";// (√,string) 用户总数
		public String paytype = "";// (√,string) 支付方式
		public String ordertype = "";// (√,string) 订单状态
		public String totalprice = "";// (√,string) 价格
		/**
		 * Per-order state, separate from the outer state of the whole response.
		 */
		public String state = "";// (√,string) 状态
		public String specialremark = "";// (√,string) 特别备注
		public String personnumber = "";// (√,string) 消费人数
		public String ordertime = "";// (√,string) 下单时间
		public String shopname = "";// (√,string) 店铺名称
		public String orderid = "";// (√,string) 订单id
		public String logo = "";// (√,string) 缩略图路径
	}

	public class Body extends ServiceResponse
	{
		public ArrayList<Shoplist> orderlist = new ArrayList<Shoplist>();
		public String currentpage = "";
		public String totalpage = "";
	}
}
