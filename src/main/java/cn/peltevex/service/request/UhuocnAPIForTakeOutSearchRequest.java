/*
 * Paged search request by type id, filter and position, with app key and encryption parameter;
 * fields default to empty strings.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UhuocnAPIForTakeOutSearchRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String appkey = "";
	public String strcurrentpage = "";
	public String pagesize = "";
	public String latitude = "";
	public String longitude = "";
	public String filter = "";
	public String typeid = "";
	public String cityid = "";
	
	
	public UhuocnAPIForTakeOutSearchRequest(){		
	}
	
	
	/**
	 * Takes eight strings: type id, filter, longitude, latitude, page size, current page, app key,
	 * encryption parameter. cityid has no parameter, so it stays empty unless the field is
	 * assigned directly.
	 */
	public UhuocnAPIForTakeOutSearchRequest(String typeid,String filter,
			String longitude,
			String latitude,String pagesize,
			String strcurrentpage,String appkey,
			String encryptionparam) {
		
		super();
		this.typeid = typeid;
		this.filter = filter;
		this.longitude = longitude;
		this.latitude = latitude;
		this.pagesize =pagesize;
		this.strcurrentpage =strcurrentpage;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}
	
	
	
}
