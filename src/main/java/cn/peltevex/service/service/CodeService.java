/*
 * Posts the caller's request to UrlMgr.URL_Code and turns the reply text into a CodeResponse, or
 * returns null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CodeResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 验证码获取接口
 */
public class CodeService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_Code, request);
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<CodeResponse>() {
		}.getType();
		// Calling toString on a String returns the same string, so the reply text reaches fromJson
		// as is.
		return g.fromJson(result.toString(), type);
	}
}
