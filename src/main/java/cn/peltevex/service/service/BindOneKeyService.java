/*
 * Sends the caller's request as a POST to UrlMgr.URL_BindOneKey and turns the reply text into a
 * BindOneKeyResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.BindOneKeyResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 一键绑定接口
 */
public class BindOneKeyService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_BindOneKey, request);
		// A null reply ends the call early with null, so nothing is parsed.
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<BindOneKeyResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
