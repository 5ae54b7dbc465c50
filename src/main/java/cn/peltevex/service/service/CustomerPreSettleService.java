/*
 * Posts the caller's request to UrlMgr.URL_CustomerPreSettle and turns the reply text into a
 * CustomerPreSettleRes, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CustomerPreSettleRes;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 在店点餐——预结算接口
 */
public class CustomerPreSettleService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CustomerPreSettle, request);
		if (result == null) {
			return null;
		}
		// No type arguments are given, so this token names the same type as
		// CustomerPreSettleRes.class.
		Type type = new TypeToken<CustomerPreSettleRes>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
