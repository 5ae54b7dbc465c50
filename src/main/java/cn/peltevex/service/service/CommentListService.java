/*
 * Sends the caller's request as a POST to UrlMgr.URL_CommentList and turns the reply text into a
 * CommentListResponse, returned typed as ServiceResponse.
 */
package cn.peltevex.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.peltevex.service.UrlMgr;
import cn.peltevex.service.response.CommentListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 评论列表接口
 */
public class CommentListService extends Service {

	@SuppressWarnings("unchecked")
	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String result = request(RequestType.POST, UrlMgr.URL_CommentList, request);
		if (result == null) {
			return null;
		}
		// No type arguments are given, so this token names the same type as
		// CommentListResponse.class.
		Type type = new TypeToken<CommentListResponse>() {
		}.getType();
		return g.fromJson(result.toString(), type);
	}
}
