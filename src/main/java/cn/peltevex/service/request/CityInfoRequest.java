/*
 * Carries a coordinate pair as strings that start empty.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CityInfoRequest extends ServiceRequest {

	public String latitude = "";
	public String longitude = "";
	
	public CityInfoRequest() {
		super();
	}

	/**
	 * Longitude comes first in the arguments although latitude is declared first; mixing them up
	 * compiles without error.
	 */
	public CityInfoRequest(String longitude, String latitude) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
