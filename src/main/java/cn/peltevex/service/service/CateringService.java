/*
 * Sends the caller's request as a POST to UrlMgr.URL_Catering and turns the reply text into a
 * CateringResponse, or returns null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CateringResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 餐饮接口
 */
public class CateringService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_Catering, request);
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<CateringResponse>() {
		}.getType();
		// Calling toString on a String yields the same text, so the reply reaches fromJson
		// unchanged.
		return g.fromJson(result.toString(), type);
	}
}
