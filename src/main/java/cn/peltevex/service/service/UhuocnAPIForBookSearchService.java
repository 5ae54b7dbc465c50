/*
 * Posts the request to URL_UhuocnAPIForBookSearch, hands the raw reply to Lg.print, then parses
 * the trimmed text into an UhuocnAPIForBookSearchResponse. A null reply returns null before either
 * step runs.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UhuocnAPIForBookSearchResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 订座查询
 * 
 * */
public class UhuocnAPIForBookSearchService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UhuocnAPIForBookSearch, request);
    if (res == null) {
      return null;
    } else {
      Type type = new TypeToken<UhuocnAPIForBookSearchResponse>() {}.getType();
      // Lg.print is reached only with a non-null reply, because it sits inside the else branch.
      Lg.print(res);
      // trim strips leading and trailing whitespace before parsing; for example, a reply of a
      // newline followed by the object text is parsed as just the object text.
      return g.fromJson(res.trim(), type);
    }
  }
}
