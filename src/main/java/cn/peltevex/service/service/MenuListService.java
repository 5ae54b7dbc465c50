/*
 * Posts the caller's request to URL_MenuList and maps the reply text into a MenuListResponse. A
 * null reply comes back as a null result instead of a response object.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.MenuListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 
 * 菜品分类列表
 * 
 * */
public class MenuListService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_MenuList, request);
    if (res == null) {
      return null;
    } else {
      // TypeToken captures the plain MenuListResponse type with no type arguments, so the parse
      // acts the same as passing MenuListResponse.class.
      Type type = new TypeToken<MenuListResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
