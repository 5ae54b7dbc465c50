/*
 * Flat dish list response: each entry carries its own food type and type id alongside price,
 * original price, unit, click rate and remark id and name, rather than being nested under a type
 * as in CateringResponse. The list starts empty, and Body is a non-static inner class.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class EatListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public String orderby = "";
		public String priceid = "";
		public String foodid = "";
		public String clickrate = "";
		public String picturepath = "";
		public String per = "";
		public String priprice = "";
		public String price = "";
		public String foodname = "";
		public String foodtype = "";
		public String foodtypeid = "";
		public String reid = "";
		public String rename = "";
	}
}
