/*
 * Posts the request to URL_ResetPWS and builds a ResetPWSResponse by hand from the reply. Only the
 * state field is filled; for any non-null reply, a response object is returned.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.ResetPWSResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ResetPWSResponse 密码重置
 * 
 * */
public class ResetPWSService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_ResetPWS, request);
    if (res == null) {
      return null;
    } else {
      ResetPWSResponse response = new ResetPWSResponse();
      try {
        JSONObject json = new JSONObject(res);
        // getString throws JSONException when the reply is not a JSON object or has no state key,
        // so either case drops into the catch.
        response.state = json.getString("state");
      } catch (JSONException e) {
        // On such a failure, state becomes an empty string instead of the exception propagating.
        response.state = "";
      }
      return response;
    }
  }
}
