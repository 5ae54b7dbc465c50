/*
 * Posts the request to URL_UhuocnAPIForUser and parses the reply straight into an
 * UhuocnAPIForUserResponse. It returns null when no reply text arrives.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UhuocnAPIForUserResponse;

/**
 * 
 * UhuocnAPIForUserResponse 无米悠通知
 * 
 * */
public class UhuocnAPIForUserService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UhuocnAPIForUser, request);
    if (res == null) {
      return null;
    } else {
      // The class literal is passed directly and the text is not trimmed.
      return g.fromJson(res, UhuocnAPIForUserResponse.class);
    }
  }
}
