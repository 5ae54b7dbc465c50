/*
 * Holds a list of orders: each Body is one order with totals, remark, time and two int states,
 * grouped into Menulist categories whose Foodlist dishes carry Foodremark annotations. Lists and
 * strings start empty; the ints printstate and expensestate start at 0. Foodremark and Foodlist
 * provide clone methods for copying single items.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class QrOrderListResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Foodremark extends ServiceResponse
	{
		public String reid = "";// (√,string) 批注id
		public String rename = "";// (√,string) 批注内容
		public int renumber = 0;
		
		@Override
		public Foodremark clone() throws CloneNotSupportedException
		{
			// Copies reid, rename and renumber into a new instance by hand, so no exception is
			// thrown despite the declared one.
			Foodremark fr = new Foodremark();
			fr.renumber = this.renumber;
			fr.reid = this.reid;
			fr.rename = this.rename;
			return fr;
		}
	}

	public class Menulist extends ServiceResponse
	{
		public ArrayList<Foodlist> foodlist = new ArrayList<Foodlist>();
		public String foodtype = "";// (√,string) 菜品类型
		public String foodtypeid = "";// (√,string) 菜品类型id
	}

	public class Foodlist extends ServiceResponse
	{
		public String picturepath = "";// (√,string) 菜品缩略图路径
		public String foodstate = "";// (√,string) 订单状态（0正在烹饪，1制作完毕）
		public String priceid = "";// (√,string) 价格id
		public String foodid = "";// (√,string) 菜品id
		public String ordernumber = "";// (√,string) 菜品数量
		public String per = "";// (√,string) 每日最大限量
		public String priprice = "";// (√,string) 优惠价
		public String price = "";// (√,string) 原价
		public String foodname = "";// (√,string) 菜名
		public ArrayList<Foodremark> foodremark = new ArrayList<Foodremark>();

		@Override
		public Object clone()
		{
			// Any exception from super.clone() is printed and null is returned, so callers must
			// check for null.
			Foodlist f = null;
			try
			{
				f = (Foodlist) super.clone();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return f;
		}

	}

	public class Body extends ServiceResponse
	{
		public ArrayList<Menulist> menulist = new ArrayList<Menulist>();
		public String totalnumber = "";// (√,string) 总人数
		/**
		 * No initializer: stays 0 unless the reply sets it.
		 */
		public int printstate;
		public int expensestate;
		public String totalmoney = "";// (√,string) 总金额
		public String remark = "";// (√,string) 客户备注
		public String ordertime = "";// (√,string) 点餐时间
		public String personnumber = "";// (√,string) 消费人数
		public String orderid = "";// (√,string) 订单id
	}

}
