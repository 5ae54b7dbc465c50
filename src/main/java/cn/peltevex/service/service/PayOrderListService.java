/*
 * Posts the request to URL_PAYORDERLIST and maps the reply text into a PayOrderListRes. The result
 * is null when the request returns no text.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.PayOrderListRes;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Only execute is overridden; all request handling beyond building the result is inherited from
 * Service.
 */
public class PayOrderListService extends Service {

  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_PAYORDERLIST, request);
    if (res == null) {
      return null;
    } else {
      // The TypeToken carries no type arguments, so it names just PayOrderListRes.
      Type type = new TypeToken<PayOrderListRes>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }

}
