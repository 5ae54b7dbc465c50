/*
 * Sends the caller's request as a POST to UrlMgr.URL_ActiveShopList and turns the reply into an
 * ActiveShopListResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ActiveShopListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 活动商铺列表接口
 */
public class ActiveShopListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_ActiveShopList, request);
		// Parsing is skipped on a null reply, and execute then returns null to its caller.
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<ActiveShopListResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
