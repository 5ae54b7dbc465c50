/*
 * Sends the caller's request as a POST to UrlMgr.URL_ActiveFistList and turns the reply text into
 * an ActiveFistListResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ActiveFistListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 活动首列表接口
 */
public class ActiveFistListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_ActiveFistList, request);
		// A null reply is handed back as null without parsing, so callers of execute must expect a
		// null result.
		if (result == null)
			return null;
		Type type = new TypeToken<ActiveFistListResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
