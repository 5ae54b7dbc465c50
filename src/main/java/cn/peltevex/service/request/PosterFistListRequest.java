/*
 * Request keyed by city id, plus app key and encryption parameter; fields default to empty
 * strings.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class PosterFistListRequest extends ServiceRequest {
	public String encryptionparam = "";
	public String appkey = "";
	public String cityid = "";

	public PosterFistListRequest() {
	}

	/**
	 * Arguments run city id, app key, encryption parameter, and each is copied straight to its
	 * field.
	 */
	public PosterFistListRequest(String cityid, String appkey,
			String encryptionparam) {
		this.cityid = cityid;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}
}
