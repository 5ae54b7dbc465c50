/*
 * Posts the caller's request to UrlMgr.URL_HOrderList and parses the reply text into an
 * HOrderListResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.HOrderListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 订单列表接口
 */
public class HOrderListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_HOrderList, request);
		if (result == null) {
			// On a null reply the method returns null at once, so callers must check for it.
			return null;
		}
		Type type = new TypeToken<HOrderListResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
