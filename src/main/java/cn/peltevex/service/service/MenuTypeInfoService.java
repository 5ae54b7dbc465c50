/*
 * Posts the request to URL_MenuTypeInfo and builds a MenuTypeInfoResponse from the returned text.
 * The result is null when the request yields no text, so callers must test it before use.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.MenuTypeInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 菜品分类删除
 * 
 * */
public class MenuTypeInfoService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_MenuTypeInfo, request);
    if (res == null) {
      return null;
    } else {
      // The type built here has no generic arguments, so it stands for exactly
      // MenuTypeInfoResponse.
      Type type = new TypeToken<MenuTypeInfoResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
