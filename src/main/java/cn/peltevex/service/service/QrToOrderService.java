package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.QrToOrderResponse;

/**
 * 
 * QrToOrderResponse 订单支付
 * 
 * */
public class QrToOrderService extends Service {
  /**
   * POSTs to URL_QR_ToOrder and reads the reply as QrToOrderResponse, returning null when no reply
   * text arrives.
   */
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_QR_ToOrder, request);
    if (res == null) {
      return null;
    } else {
      return g.fromJson(res, QrToOrderResponse.class);
    }
  }
}
