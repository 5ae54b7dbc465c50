/*
 * Sends the caller's request as a POST to UrlMgr.URL_HOrderInfoWM and turns the reply text into an
 * HOrderInfoWMResponse, or returns null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.HOrderInfoWMResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 外卖订单详情接口
 */
public class HOrderInfoWMService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_HOrderInfoWM, request);
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<HOrderInfoWMResponse>() {
		}.getType();
		// Calling toString on a String returns the same string, so fromJson gets the reply as is.
		return g.fromJson(result.toString(), type);
	}
}
