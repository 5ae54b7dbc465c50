/*
 * Posts the caller's request to UrlMgr.URL_DeskNoList and turns the reply text into a
 * DeskNoListResponse, or returns null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.DeskNoListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 桌号列表接口
 */
public class DeskNoListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_DeskNoList, request);
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<DeskNoListResponse>() {
		}.getType();
		// Calling toString on a String returns the same string, so the reply reaches fromJson
		// unchanged.
		return g.fromJson(result.toString(), type);
	}
}
