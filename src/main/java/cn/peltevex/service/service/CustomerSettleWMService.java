/*
 * Sends the caller's request as a POST to UrlMgr.URL_CUSTOMER_SETTLE_WM, passes the reply text to
 * Lg.printJson, then parses it into a CustomerSettleWMResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CustomerSettleWMResponse;

/**
 * 外卖点餐——结算接口
 */
public class CustomerSettleWMService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CUSTOMER_SETTLE_WM, request);
		if (result == null) {
			// The null check comes before the Lg.printJson call, so that call only ever sees
			// non-null text.
			return null;
		}
		Lg.printJson(result);
		return g.fromJson(result, CustomerSettleWMResponse.class);
	}
}
