/*
 * Posts the request to URL_UhuocnAPIForTakeOutSearch and maps the reply text into an
 * UhuocnAPIForTakeOutSearchResponse. The result is null when the request returns no text, so
 * callers must check for null.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UhuocnAPIForTakeOutSearchResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 外卖列表
 * 无米 尤 外 卖 列 表 接 口
 * 
 * */
public class UhuocnAPIForTakeOutSearchService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UhuocnAPIForTakeOutSearch, request);
    if (res == null) {
      return null;
    } else {
      // The type token has no generic arguments, so the target is just
      // UhuocnAPIForTakeOutSearchResponse.
      Type type = new TypeToken<UhuocnAPIForTakeOutSearchResponse>() {}.getType();
      // Unlike the book search service, this reply is parsed without trimming.
      return g.fromJson(res.toString(), type);
    }
  }
}
