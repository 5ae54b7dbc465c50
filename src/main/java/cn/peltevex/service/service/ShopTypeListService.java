/*
 * Posts the request to URL_ShopTypeList and parses the reply into a ShopTypeListResponse. A null
 * reply gives a null result, which callers must test before use.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ShopTypeListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 餐馆类型列表
 * 
 * */
public class ShopTypeListService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_ShopTypeList, request);
    if (res == null) {
      return null;
    } else {
      // The TypeToken carries no type arguments, so it resolves to ShopTypeListResponse itself.
      Type type = new TypeToken<ShopTypeListResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
