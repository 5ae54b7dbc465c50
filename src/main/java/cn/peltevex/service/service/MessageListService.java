/*
 * Sends the request as a POST to URL_MessageList and parses the reply into a MessageListResponse.
 * A null reply string short-circuits to a null result, and no parsing is attempted.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.MessageListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 消息列表
 * 
 * */
public class MessageListService extends Service {
  @Override
  protected ServiceResponse execute(ServiceRequest request) {
    String res = request(RequestType.POST, UrlMgr.URL_MessageList, request);
    if (res == null) {
      return null;
    } else {
      // The anonymous TypeToken subclass yields MenuListResponse's sibling type
      // MessageListResponse with no type arguments, the same as using MessageListResponse.class.
      Type type = new TypeToken<MessageListResponse>() {}.getType();
      return g.fromJson(res.toString(), type);
    }
  }
}
