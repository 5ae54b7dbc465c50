/*
 * Request describing an upload by a customer at a shop: tag, text, position, address, phone type
 * and remark, with every field defaulting to an empty string.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UpLoadnexRequest extends ServiceRequest {
	public String remark = "";
	public String phonetype = "";
	public String address = "";
	public String latitude = "";
	public String longitude = "";
	public String text = "";
	public String tag = "";
	public String uploadtype = "";
	public String shopid = "";
	public String customerid = "";
	
	
	public UpLoadnexRequest(){		
	}

	/**
	 * Fills nine of the ten fields; uploadtype has no parameter, so it stays empty unless assigned
	 * directly. Longitude is passed before latitude.
	 */
	public UpLoadnexRequest(String customerid ,String shopid,String tag,String text,String longitude,String latitude,String address,
			String phonetype,String remark) {
		super();
		this.customerid =customerid;
		this.shopid = shopid;
		this.tag = tag;
		this.text = text;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.phonetype = phonetype;
		this.remark = remark;
		
	}

	
	
	
}
