/*
 * Posts the caller's request to UrlMgr.URL_HOrderInfo and converts the reply text into an
 * HOrderInfoResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.HOrderInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 订单详情接口
 */
public class HOrderInfoService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_HOrderInfo, request);
		if (result == null) {
			return null;
		}
		// No type arguments are given, so this token names the same type as
		// HOrderInfoResponse.class.
		Type type = new TypeToken<HOrderInfoResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
