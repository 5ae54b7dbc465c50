/*
 * Posts the caller's request to UrlMgr.URL_BindPlant and parses the reply text into a
 * BindPlantRes, which execute returns typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.BindPlantRes;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 平台绑定接口
 */
public class BindPlantService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_BindPlant, request);
		if (result == null) {
			return null;
		}
		// No type arguments are given, so this token names the same type as BindPlantRes.class.
		Type type = new TypeToken<BindPlantRes>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
