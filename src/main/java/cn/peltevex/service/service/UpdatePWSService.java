/*
 * Sends the request as a POST to URL_UpdatePWS and turns the reply into an UpdatePWSResponse. When
 * the request returns null, no parsing happens and the method returns null.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UpdatePWSResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * UpdatePWSResponse 修改密码
 * 
 * */
public class UpdatePWSService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UpdatePWS, request);
    // Callers must test for a null result before reading any fields.
    if (res == null) {
      return null;
    } else {
      // The captured type is plain UpdatePWSResponse, equal to its class literal.
      Type type = new TypeToken<UpdatePWSResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
