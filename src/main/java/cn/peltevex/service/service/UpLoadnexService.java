/*
 * Posts the request to URL_UpLoadnex and parses the returned text into an UpLoadnexResponse. A
 * null reply gives a null result instead of a response object.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UpLoadnexResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Only execute is overridden, so all request behaviour beyond building the result comes from
 * Service.
 */
public class UpLoadnexService extends Service {

  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UpLoadnex, request);
    if (res == null) {
      return null;
    } else {
      // The TypeToken names UpLoadnexResponse with no type arguments.
      Type type = new TypeToken<UpLoadnexResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }

}
