/*
 * Posts the request to URL_ReviewsListForUser and parses the reply into a
 * ReviewsListForUserResponse. The result is null when no reply text comes back, so callers must
 * test it.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ReviewsListForUserResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 消费记录
 * 
 * */
public class ReviewsListForUserService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_ReviewsListForUser, request);
    if (res == null) {
      return null;
    } else {
      // The type token has no type arguments, so the parse target is exactly
      // ReviewsListForUserResponse.
      Type type = new TypeToken<ReviewsListForUserResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
