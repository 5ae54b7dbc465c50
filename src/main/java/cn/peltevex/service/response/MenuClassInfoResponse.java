/*
 * Holds a menu-by-category reply: body lists categories, each Body lists its dishes as Foodlist,
 * and each dish lists its Foodremark annotations. Every list starts empty and every string starts
 * as "", so a fresh object needs no null checks. Three clone methods let the caller copy the whole
 * reply, a dish or a remark.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class MenuClassInfoResponse extends ServiceResponse  implements Cloneable{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Foodremark extends ServiceResponse {
		public String reid = "";// (√,string) 批注id
		public String rename = "";// (√,string) 批注内容
		public int num = 0;

		@Override
		public Foodremark clone() throws CloneNotSupportedException{
			// Built by hand instead of through super.clone(), so it never throws despite the
			// declared exception; as an inner class, the copy is bound to the same enclosing
			// response as this one.
			Foodremark fr = new Foodremark();
			fr.num = this.num;
			fr.reid = this.reid;
			fr.rename = this.rename;
			return fr;
		}
	}	
	@Override
	public Object clone(){
		// If super.clone() throws, the stack trace is printed and null is returned, so callers
		// must check the result.
		MenuClassInfoResponse response = null;
		 try{  
			 response= (MenuClassInfoResponse)super.clone();
	        }catch(CloneNotSupportedException e) {  
	            e.printStackTrace(); 
	        }  
	        return response;
	    }  

	/* 获取菜类信息 result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public ArrayList<Foodlist> foodlist = new ArrayList<Foodlist>();
		public String foodtype = "";// (√,string) 菜品类型
		public String foodtypeid = "";// (√,string) 菜品类型id
	}

	public class Foodlist extends ServiceResponse implements Cloneable
	{
		public String orderby = "";// (√,string) 排序
		public String priceid = "";// (√,string) 菜品对应的价格id
		public String foodid = "";// (√,string) 菜品id
		public String clickrate = "";// (√,string) 点击率
		public String picturepath = "";// (√,string) 菜品缩略图路径
		public String per = "";// (√,string) 每天限量
		public String priprice = "";// (√,string)
		                            // 菜品对应的优惠价，如Price没有优惠价就不返回，优惠价比Price便宜
		public String price = "";// (√,string) 菜品价格
		public ArrayList<Foodremark> foodremark = new ArrayList<Foodremark>();
		public String foodnick = "";// (√,string) 菜名简写
		public String foodname = "";// (√,string) 菜名
		public String foodnumber = "";// (√,string) 菜品编号
		public double num = 0;// 已点菜品数量
		public String typename = "";// (√,string) 菜品类型名称（其他，综合，套餐）
		public String typeid = "";// (√,string) 菜品类型id(0为取店铺下所有菜类)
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
}
