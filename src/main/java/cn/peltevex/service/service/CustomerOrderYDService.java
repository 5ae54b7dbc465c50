/*
 * Sends the caller's request as a POST to UrlMgr.URL_CustomerOrderYD and converts the reply text
 * into a CustomerOrderYDResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CustomerOrderYDResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 在店点餐——订单接口
 */
public class CustomerOrderYDService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CustomerOrderYD, request);
		// A null reply ends the call early with null, and nothing is parsed.
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<CustomerOrderYDResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
