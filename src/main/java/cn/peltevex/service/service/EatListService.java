/*
 * Sends the caller's request as a POST to UrlMgr.URL_EatList and parses the reply text into an
 * EatListResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.EatListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 餐饮列表接口
 */
public class EatListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_EatList, request);
		// A null reply is handed back as null without parsing, so callers must allow for it.
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<EatListResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
