/*
 * Sends the request as a POST to URL_PosterFistList and turns the reply text into a
 * PosterFistListResponse. It returns null when the request gives back no text.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.PosterFistListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 首页海报视图
 * 
 * */
public class PosterFistListService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_PosterFistList, request);
    // Parsing is skipped on a null reply, so g.fromJson is never handed null here.
    if (res == null) {
      return null;
    } else {
      // The type is captured through an anonymous TypeToken subclass; without type arguments it
      // matches PosterFistListResponse.class.
      Type type = new TypeToken<PosterFistListResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
