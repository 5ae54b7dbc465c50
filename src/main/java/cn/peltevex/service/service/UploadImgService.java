/*
 * Posts the request to URL_UpLoadImg, hands the raw reply to Lg.print, and then parses it into an
 * UploadImgResponse. A missing reply gives a null result.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.UploadImgResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * UploadImgResponse 上传图片
 * 
 * */
public class UploadImgService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_UpLoadImg, request);
    // This call comes before the null check, so Lg.print also receives null when no reply text
    // arrives.
    Lg.print(res);
    if (res == null) {
      return null;
    } else {
      // The TypeToken has no type arguments, so the target is exactly UploadImgResponse.
      Type type = new TypeToken<UploadImgResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
