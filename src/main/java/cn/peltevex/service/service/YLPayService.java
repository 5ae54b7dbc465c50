/*
 * Posts the request to URL_YLPay and parses the reply into a YLPayResponse. It returns null when
 * the request yields no text.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.YLPayResponse;

/**
 * Only execute is overridden; everything else is inherited from Service.
 */
public class YLPayService extends Service {

  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_YLPay, request);
    if (res == null) {
      return null;
    } else {
      // The reply is parsed untrimmed, and toString on a String leaves it unchanged.
      return g.fromJson(res.toString(), YLPayResponse.class);
    }
  }

}
