/*
 * Posts the caller's request to UrlMgr.URL_ActiveInfo and converts the returned text into an
 * ActiveInfoResponse, which execute hands back typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ActiveInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 活动详情接口
 */
public class ActiveInfoService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_ActiveInfo, request);
		if (result == null)
			return null;
		// No type arguments are given, so this token names the same type as
		// ActiveInfoResponse.class.
		Type type = new TypeToken<ActiveInfoResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
