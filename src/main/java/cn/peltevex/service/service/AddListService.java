/*
 * Posts the request to UrlMgr.URL_ADDList and builds an AddListResponse from the reply, returning
 * null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.AddListResponse;

/**
 * 添加列表接口
 */
public class AddListService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_ADDList, request);
		if (result == null) {
			return null;
		}
		// AddListResponse.class is passed directly as the target type, with no TypeToken.
		return g.fromJson(result, AddListResponse.class);
	}
}
