/*
 * Posts the request to URL_Update and parses the trimmed reply text into an UpdateResponse. A null
 * reply gives a null result.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UpdateResponse;

/**
 * 
 * 版本更新接口
 */
public class UpdateService extends Service {
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String res = request(RequestType.POST, UrlMgr.URL_Update, request);
		if (res == null) {
			return null;
		} else {
				// trim removes surrounding whitespace before g.fromJson sees the text, so a reply
				// padded with spaces parses the same as the bare text.
				return g.fromJson(res.trim(), UpdateResponse.class);
		}
	}
}
