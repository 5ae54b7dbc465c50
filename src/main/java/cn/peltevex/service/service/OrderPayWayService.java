/*
 * Posts the request to URL_PAYWAY and reads the reply into an OrderPayWayResponse. When the
 * request returns null, this method returns null as well.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.OrderPayWayResponse;

/**
 * 
 * OrderPayWayResponse 支付方式
 * 
 * */
public class OrderPayWayService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_PAYWAY, request);
    if (res == null) {
      return null;
    } else {
      // The reply is parsed as is, with no trimming, straight into the response class.
      return g.fromJson(res, OrderPayWayResponse.class);
    }
  }
}
