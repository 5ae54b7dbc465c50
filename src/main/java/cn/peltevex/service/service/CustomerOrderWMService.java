/*
 * Posts the caller's request to UrlMgr.URL_CustomerOrderWM and parses the reply text into a
 * CustomerOrderWMResponse, or returns null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CustomerOrderWMResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 点外卖——订单接口
 */
public class CustomerOrderWMService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CustomerOrderWM, request);
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<CustomerOrderWMResponse>() {
		}.getType();
		// Calling toString on a String returns the same string, so fromJson gets the reply
		// unchanged.
		return g.fromJson(result.toString(), type);
	}
}
