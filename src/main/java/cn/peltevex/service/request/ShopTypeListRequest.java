/*
 * Request keyed by a flag and a city id, plus app key and encryption parameter; fields default to
 * empty strings.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ShopTypeListRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String appkey = "";
	public String cityid = "";
	public String flag = "";

	public ShopTypeListRequest() {
	}

	/**
	 * Arguments run flag, city id, app key, encryption parameter; because all are plain strings, a
	 * misordered call still compiles.
	 */
	public ShopTypeListRequest(String flag, String cityid, String appkey,
			String encryptionparam) {
		this.flag = flag;
		this.cityid = cityid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}

}
