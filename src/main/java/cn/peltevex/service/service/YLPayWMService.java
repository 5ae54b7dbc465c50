/*
 * Posts the request to URL_YLPayWM and parses the reply text into a YLPayWMResponse. A null reply
 * string is returned as a null result.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.YLPayWMResponse;

/**
 * Only execute is overridden; all other behaviour comes from Service.
 */
public class YLPayWMService extends Service {

  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_YLPayWM, request);
    if (res == null) {
      return null;
    } else {
      // The class literal is used directly, and the text is not trimmed.
      return g.fromJson(res.toString(), YLPayWMResponse.class);
    }
  }

}
