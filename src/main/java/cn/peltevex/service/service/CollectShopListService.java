/*
 * Sends the caller's request as a POST to UrlMgr.URL_CollectShopList and parses the reply text
 * into a CollectShopListResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CollectShopListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 收藏店铺列表接口
 */
public class CollectShopListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CollectShopList, request);
		// A null reply is passed back as null without parsing, so callers of execute must expect
		// it.
		if (result == null) {
			return null;
		}
		Type type = new TypeToken<CollectShopListResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
