/*
 * Order detail response nested three levels deep: each body entry is an order with payment, table
 * and shop fields plus a menulist, each menu group holds a foodlist of dishes, and each dish holds
 * a foodremark list. All lists start empty, and every nested type is a non-static inner class, so
 * creating one needs an outer response instance. Dishes and remarks add mutable counters and copy
 * methods.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class HOrderInfoResponse extends ServiceResponse {

	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {

		public String paydetail = "";//支付详情
		public String paytime = "";//支付时间
		public String payway = "";//支付方式
		public String paystate = "";//支付状态
		public String totalnumber = "";//总数量
		public String totalmoney = "";//总价
		public String ordertime = "";//就餐时间
		public String remark = "";//备注
		public String personnumber = "";//就餐人数
		public String deskno = "";//台号
		public String deskid = "";//台号id
		public String id = "";//订单编号
		public String shopname = "";//店铺名
		public String shopid = "";//店铺id
		public ArrayList<Menulist> menulist = new ArrayList<Menulist>();
	}

	public class Menulist extends ServiceResponse {

		public String foodtype = "";//类别名称
		public String foodtypeid = "";//类别id
		public ArrayList<Foodlist> foodlist = new ArrayList<Foodlist>();

	}

	public class Foodlist extends ServiceResponse {

		public String picturepath = "";//主图片
		public String price = "";//现价
		public String orderby = "";//次序
		public String typename = "";
		public String priprice = "";//原价
		public String priceid = "";//价格菜id
		public String clickrate = "";//点击率
		public String foodid = "";//列表中某一道菜 id
		public String foodname = "";//列表中某一道菜名字
		public String foodstate = "";// 菜品状态
		public String per = "";//单位
		public String ordernumber = "";//点餐数量
		public String foodnumber = "";		// 数量
		public String foodnick = "";		// 菜品别名
		public String typeid = "";
		public int num = 0;
		public boolean isClean = false;
		public ArrayList<Foodremark> foodremark = new ArrayList<Foodremark>();
		
		/**
		 * Copies through super.clone(); if that throws, the stack trace is printed and null is
		 * returned, so callers must check for null. This method does not itself copy the
		 * foodremark list.
		 */
		@Override
		public Object clone() {
			Foodlist f = null;
			try {

				f = (Foodlist) super.clone();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return f;
		}
	}

	public class Foodremark extends ServiceResponse {

		public int num = 0;
		public String reid = "";//备注id
		public String rename = "";//备注名字
		
		@Override
		public Foodremark clone() throws CloneNotSupportedException {
			// Builds a fresh remark and copies the three fields by hand, so this body never throws
			// the declared CloneNotSupportedException; the new object is bound to the same outer
			// response instance as this one.
			Foodremark fr = new Foodremark();
			fr.num = this.num;
			fr.reid = this.reid;
			fr.rename = this.rename;
			return fr;
		}
	}
}
