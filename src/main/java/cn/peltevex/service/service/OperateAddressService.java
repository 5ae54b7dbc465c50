/*
 * Posts the request to URL_OPERATE_ADDRESS and parses the reply text into an
 * OperateNewAddressResponse. Note that the response class name differs from the service name.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.OperateNewAddressResponse;

/**
 * 
 * OperateNewAddressResponse 地址新增
 * 
 * */
public class OperateAddressService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_OPERATE_ADDRESS, request);
    // A missing reply gives a null result, so callers must check for null.
    if (res == null) {
      return null;
    } else {
      // Parsing uses the class literal directly because OperateNewAddressResponse needs no
      // captured generic type.
      return g.fromJson(res, OperateNewAddressResponse.class);
    }
  }
}
