/*
 * Posts the request to URL_UserInfo, passes the raw reply to Lg.print, then maps it into a
 * UserInfoResponse. A null reply gives a null result, which callers must check.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UserInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 用户信息编辑
 * 
 * */
public class UserInfoService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UserInfo, request);
    // Placed before the null check, so Lg.print gets the reply whether or not it is null.
    Lg.print(res);
    if (res == null) {
      return null;
    } else {
      // The captured type carries no type arguments and equals UserInfoResponse.class.
      Type type = new TypeToken<UserInfoResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
