/*
 * Receives Baidu push callbacks. On a successful bind it stores the push ids as the application's
 * plant code, makes sure a user session exists, and then sends that code with the customer id to
 * the server. If a session already exists it binds right away. Otherwise, when auto-login is on,
 * it replays the cached credentials through LoginService, fills CenterModel on success, broadcasts
 * LOGIN_SUCCESS and then binds. Incoming messages and notification taps open MessageActivity,
 * while the tag and unbind callbacks do nothing.
 */
package cn.mirilix.uhuo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.mirilix.uhuo.center.MessageActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.vo.AutoLoginVO;
import cn.peltevex.service.request.BindPlantReq;
import cn.peltevex.service.request.LoginRequest;
import cn.peltevex.service.response.BindPlantRes;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.service.BindPlantService;
import cn.peltevex.service.service.LoginService;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

public class BaiduPushBroadcastReciever extends FrontiaPushMessageReceiver{

	@Override
	public void onBind(Context context, int errorCode, String appid, 
			String userId, String channelId, String requestId) {
		// Binding runs only when both ids are present; e.g. userId "u1" and channelId "c9" give
		// plant code "u1~c9", which must be stored before autoLogin because bindBaidu reads it
		// back from the application.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(channelId)) {
			YcpApplication.getInstance().setPlantcode(userId+"~"+channelId);
			autoLogin(context);
		}
		
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		
		Intent intent = new Intent(MessageActivity.class.getName());
		// A receiver context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
		// start an activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// This action replaces ACTION_MAIN, so the intent resolves by the MessageActivity
		// class-name action.
		intent.setAction(MessageActivity.class.getName());
		context.startActivity(intent);
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	
	private void autoLogin(Context c) {
		// Skips the network login when auto-login is off or a session exists; in the logged-in
		// case the id of the first body entry in the stored login response is the customer id.
		if (!CacheUtil.getBoolean("IS_AUTOLOGIN") || CenterModel.getInstance().isLogin) {
			if (CenterModel.getInstance().isLogin) {
				bindBaidu(CenterModel.getInstance().loginFWResponse.body.get(0).id);
			}
			return;
		}
		// Expects a cached AutoLoginVO whenever IS_AUTOLOGIN is true.
		final AutoLoginVO vo = (AutoLoginVO)CacheUtil.getObject("AUTOLOGIN_VO");
		final LoginRequest req = new LoginRequest();
		req.username = vo.username;
		req.password = vo.password;
		req.uid = vo.uid ;
		req.usertype = vo.usertype;
		Log.e("LoginService", getClass().getName());
		BasicAsyncTask task = new BasicAsyncTask(req, new LoginService(),CacheType.DEFAULT_NET ,new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				LoginResponse res = (LoginResponse)result;
				// Only state "9999" counts as success; any other result leaves CenterModel
				// unchanged and sends no binding.
				if(result == null || !"9999".equals(res.state)){
					
				}else{
					CenterModel.getInstance().accountType = vo.usertype;
					CenterModel.getInstance().isLogin = true;
					CenterModel.getInstance().loginFWResponse = res;
					CenterModel.getInstance().password = req.password;
					BasicEventDispatcher.dispatcher(new BasicEvent("LOGIN_SUCCESS"));
					bindBaidu(res.body.get(0).id);
				}
			}
		});
		task.execute();
	}
	
	private void bindBaidu(String customerid) {
		BindPlantReq req = new BindPlantReq();
		req.plantcode = YcpApplication.getInstance().getPlantcode();
		req.customerid = customerid;
		BasicAsyncTask task = new BasicAsyncTask(req, new BindPlantService(),CacheType.DEFAULT_NET ,new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				BindPlantRes res = (BindPlantRes)result;
				if(result != null && !"9999".equals(res.state)){

				}	
			}
		});
		task.execute();
	}
}
