/*
 * Posts the caller's request to UrlMgr.URL_CUSTOMER_SETTLE, hands the reply text to Lg.printJson,
 * then parses it into a CustomerSettleResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CustomerSettleResponse;

/**
 * 在店点餐——结算接口
 */
public class CustomerSettleService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CUSTOMER_SETTLE, request);
		if (result == null) {
			// Returning here keeps Lg.printJson from ever receiving a null reply.
			return null;
		}
		Lg.printJson(result);
		// CustomerSettleResponse.class is passed directly as the target type, with no TypeToken.
		return g.fromJson(result, CustomerSettleResponse.class);
	}
}
