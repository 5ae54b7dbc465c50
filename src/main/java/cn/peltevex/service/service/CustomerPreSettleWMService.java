/*
 * Sends one POST for the caller's request and converts the reply text into a
 * CustomerPreSettleWMRes, with a null reply short-circuiting the parse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CustomerPreSettleWMRes;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 外卖点餐——预结算接口
 */
public class CustomerPreSettleWMService extends Service {

	/**
	 * Posts to URL_CustomerPreSettleWM and parses the reply as CustomerPreSettleWMRes, returned
	 * typed as ServiceResponse.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CustomerPreSettleWM, request);
		// When the inherited request call yields null, execute returns null instead of parsing, so
		// callers must check for null.
		if (result == null) {
			return null;
		}
		// No type arguments are given, so this token names the same type as
		// CustomerPreSettleWMRes.class.
		Type type = new TypeToken<CustomerPreSettleWMRes>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
