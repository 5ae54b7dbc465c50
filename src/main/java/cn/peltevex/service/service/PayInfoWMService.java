/*
 * Posts the request to URL_PayInfoWM and parses the reply into a PayInfoWMResponse. The result is
 * null when no reply text comes back.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.PayInfoWMResponse;

/**
 * 无米悠支付信息
*/
public class PayInfoWMService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_PayInfoWM, request);
    if (res == null) {
      return null;
    } else {
      // The reply is handed to g.fromJson untrimmed, unlike the services that call trim first.
      return g.fromJson(res.toString(), PayInfoWMResponse.class);
    }
  }
}
