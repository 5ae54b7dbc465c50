/*
 * Posts the caller's request to UrlMgr.URL_ActiveList and parses the reply text into an
 * ActiveListResponse, or returns null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ActiveListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 活动列表接口
 */
public class ActiveListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_ActiveList, request);
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<ActiveListResponse>() {
		}.getType();
		// Calling toString on a String returns that same string, so fromJson gets the reply text
		// unchanged.
		return g.fromJson(result.toString(), type);
	}
}
