/*
 * Sends the request as a POST to URL_ShopInfo and maps the returned text into a ShopInfoResponse.
 * A null reply string becomes a null result.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ShopInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 店铺信息编辑
 * 
 * */
public class ShopInfoService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_ShopInfo, request);
    // Returning early on null keeps g.fromJson from being called without reply text.
    if (res == null) {
      return null;
    } else {
      // The captured type is plain ShopInfoResponse, the same as its class literal.
      Type type = new TypeToken<ShopInfoResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
