/*
 * Posts the request to URL_PayInfo and parses the returned text into a PayInfoResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.PayInfoResponse;

/**
 * 
 * 支付信息
 * 
 * */
public class PayInfoService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_PayInfo, request);
    // No reply text yields a null result, so callers must test for null before reading any fields.
    if (res == null) {
      return null;
    } else {
      // Calling toString on a String returns that same string, so the reply is parsed unchanged.
      return g.fromJson(res.toString(), PayInfoResponse.class);
    }
  }
}
