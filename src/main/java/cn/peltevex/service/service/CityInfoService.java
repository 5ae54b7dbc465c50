/*
 * Posts the caller's request to UrlMgr.URL_CityInfo and converts the returned text into a
 * CityInfoResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CityInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 城市详情接口
 */
public class CityInfoService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CityInfo, request);
		// On a null reply the method returns null at once, so callers must check for it.
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<CityInfoResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
