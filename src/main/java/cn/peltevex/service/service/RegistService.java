/*
 * Posts the request to URL_Regist and parses the reply into a RegistResponse. A null reply gives a
 * null result, so callers must check for null before reading the outcome.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.RegistResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * RegistResponse 用户注册
 * 
 * */
public class RegistService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_Regist, request);
    if (res == null) {
      return null;
    } else {
      // The TypeToken names RegistResponse alone, with no generic parameters to preserve.
      Type type = new TypeToken<RegistResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
