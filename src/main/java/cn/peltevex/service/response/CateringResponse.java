/*
 * Menu response nested two levels deep: the body list holds food types, and each type holds its
 * own foodlist of dishes with price, original price, unit and remark fields. Both lists start
 * empty, and Body and Foodlist are non-static inner classes, so each instance needs an outer
 * response instance.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CateringResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public ArrayList<Foodlist> foodlist = new ArrayList<Foodlist>();
		public String foodtype = "";
		public String foodtypeid = "";
	}

	public class Foodlist extends ServiceResponse {
		public String orderby = "";
		public String priceid = "";
		public String foodid = "";
		public String clickrate = "";
		public String picturepath = "";
		public String per = "";
		public String priprice = "";
		public String price = "";
		public String foodname = "";
		public String reid = "";
		public String rename = "";
		public String typeid = "";
		public String typename = "";
	}
}
