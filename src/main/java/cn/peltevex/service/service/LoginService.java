/*
 * Sends the caller's request as a POST to UrlMgr.URL_Login, passes the raw reply to Lg.print, and
 * parses it into a LoginResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.LoginResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 密码登录接口
 */
public class LoginService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_Login, request);
		// This call comes before the null check, so Lg.print is also called when the reply is
		// null.
		Lg.print(result);
		if (result == null) {
			return null;
		}
		// No type arguments are given, so this token names the same type as LoginResponse.class.
		Type type = new TypeToken<LoginResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
