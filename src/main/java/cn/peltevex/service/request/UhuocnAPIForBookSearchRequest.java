/*
 * Paged search request combining search words, a filter, a city and a position given as longitude
 * and latitude strings; every field defaults to an empty string.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UhuocnAPIForBookSearchRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String appkey = "";
	public String strcurrentpage = "";
	public String pagesize = "";
	public String latitude = "";
	public String longitude = "";
	public String cityid = "";
	public String filter = "";
	public String strwords = "";
	
	
	public UhuocnAPIForBookSearchRequest(){		
	}
	
	
	/**
	 * Nine String parameters in the order words, filter, city, longitude, latitude, page size,
	 * current page, app key, encryption parameter; longitude comes before latitude here, though
	 * the fields declare latitude first, and the compiler cannot catch a swap.
	 */
	public UhuocnAPIForBookSearchRequest(String strwords,String filter,
			String cityid,String longitude,
			String latitude,String pagesize,
			String strcurrentpage,String appkey,
			String encryptionparam) {
		
		super();
		this.strwords = strwords;
		this.filter = filter;
		this.cityid = cityid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.pagesize =pagesize;
		this.strcurrentpage =strcurrentpage;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}
	
	
	
}
