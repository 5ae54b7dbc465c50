package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.QrOrderListResponse;

/**
 * 
 * QrOrderListResponse 订单列表
 * 
 * */
public class QrOrderListService extends Service {
  /**
   * POSTs to URL_QR_OrderList and reads the reply as QrOrderListResponse, returning null when no
   * reply text arrives.
   */
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_QR_OrderList, request);
    if (res == null) {
      return null;
    } else {
      return g.fromJson(res, QrOrderListResponse.class);
    }
  }
}
