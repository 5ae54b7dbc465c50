package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * All fields start as empty strings or empty lists, not null.
 */
public class HOrderInfoWMResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/**
	 * Non-static inner class, so each instance needs an enclosing response, as clone below gets
	 * implicitly.
	 */
	public class Foodremark extends ServiceResponse {
		public String reid = "";// (√,string) 批注id
		public String rename = "";// (√,string) 批注内容
		public int num = 0;

		@Override
		public Foodremark clone() throws CloneNotSupportedException{
			Foodremark  fr = new Foodremark();;
			fr.num = this.num;
			fr.reid = this.reid;
			fr.rename = this.rename;
			return fr;
		}
	}

	public class Menulist extends ServiceResponse {
		public ArrayList<Foodlist> foodlist = new ArrayList<Foodlist>();
		public String foodtype = "";// (√,string) 菜品类型
		public String foodtypeid = ""; // (√,string) 菜品类型id
	}

	public class Foodlist extends ServiceResponse {
		public String picturepath = "";// (√,string) 菜品缩略图路径
		public String foodstate = "";// (√,string) 订单状态（0正在烹饪，1制作完毕）
		public String priceid = "";// (√,string) 价格id
		public String foodid = "";// (√,string) 菜品id
		public String ordernumber = "";// (√,string) 菜品数量
		public String per = "";// (√,string) 每日最大限量
		public String priprice = "";// (√,string) 优惠价
		public String price = "";// (√,string) 原价
		public String foodname = "";// (√,string) 菜名
		public String orderby = "";// (√,string) 排序（升序）
		public String clickrate = "";// (√,string) 点击率
		public ArrayList<Foodremark> foodremark = new ArrayList<Foodremark>();
		public String foodnick = "";// (√,string) 菜品简称
		public String foodnumber = "";// (√,string) 菜品编号
		/**
		 * Local int count, separate from the string field ordernumber.
		 */
		public int num = 0;// 已点菜品数量
		public String typename = "";// (√,string) 类型名称
		public String typeid = "";// (√,string) 类型id
		public boolean isClean = false;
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

	public class Body extends ServiceResponse {
		public ArrayList<Menulist> menulist = new ArrayList<Menulist>();
		public String totalnumber = "";// (√,string) 总人数(外卖未返回)
		public String totalmoney = "";// (√,string) 总金额
		public String othermoney = "";// (√,string) 其他金额
		public String linkman = "";// (√,string) 联系人
		public String link = "";// (√,string) 联系电话
		public String address = "";// (√,string) 地址
		public String remark = "";// (√,string) 客户备注
		public String ordertime = "";// (√,string) 下单时间
		public String personnumber = "";// (√,string) 消费人数
		public String id = "";// (√,string) id
		public String shopname="";//店铺名
		public String shopid = "";//店铺id
	}
}
