/*
 * Sends the request as a POST to URL_MenuClassInfo and turns the reply text into a
 * MenuClassInfoResponse through g.fromJson. When no reply text comes back, the result is null.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.MenuClassInfoResponse;

/**
 * 
 * 菜系信息
 * 
 * */
public class MenuClassInfoService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_MenuClassInfo, request);

    // A null reply gives a null result rather than an empty response object, so callers must check
    // for null.
    if (res == null) {
      return null;
    } else {
      return g.fromJson(res.toString(), MenuClassInfoResponse.class);
    }
  }
}
