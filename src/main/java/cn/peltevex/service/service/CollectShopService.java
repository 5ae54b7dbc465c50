/*
 * Posts the request to UrlMgr.URL_CollectShop and, without any JSON parsing, wraps the trimmed
 * reply text in a CollectShopResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CollectShopResponse;

/**
 * 收藏店铺接口
 */
public class CollectShopService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CollectShop, request);
		CollectShopResponse res = null;
		if (result == null) {
			// res is still null here, so a null reply yields a null response.
			return res;
		}
		res = new CollectShopResponse();
		// trim removes surrounding whitespace, so a reply such as " 1\n" is stored as "1".
		res.result = result.trim();
		return res;
	}
}
