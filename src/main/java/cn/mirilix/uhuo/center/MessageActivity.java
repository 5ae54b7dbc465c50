/*
 * Shows the logged-in user's message list, fetched whole from MessageListService and reloaded on
 * pull-to-refresh or on a LOGIN_SUCCESS event. If the screen opens without a login and auto-login
 * is on, it logs in in the background with the cached AUTOLOGIN_VO. On state "9999" it fills
 * CenterModel and dispatches LOGIN_SUCCESS, which loads the messages. With auto-login off, it
 * sends the user to LoginActivity. Back, from the navigation bar or the key, opens LoadingActivity
 * when backActivityTitle is empty and otherwise finishes.
 */
package cn.mirilix.uhuo.center;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.android_mobile.toolkit.CacheUtil;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.center.adapter.MessageAdapter;
import cn.mirilix.uhuo.loading.LoadingActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.LoginActivity;
import cn.mirilix.uhuo.user.vo.AutoLoginVO;
import cn.peltevex.service.request.LoginRequest;
import cn.peltevex.service.request.MessageListRequest;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.response.MessageListResponse;
import cn.peltevex.service.service.LoginService;
import cn.peltevex.service.service.MessageListService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageActivity extends YcpActivity {

	private ListView listview;
	private PullRefreshLayout refresh;

	private MessageAdapter adapter;

	private ArrayList<MessageListResponse.Body> array = new ArrayList<MessageListResponse.Body>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setTitle("我的消息");
		// The left button repeats onKeyDown's back logic, so both ways out behave the same.
		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Compared with "" through equals on the field, so backActivityTitle must not be
				// null here.
				if(backActivityTitle.equals("")){
					Intent intent = new Intent();
					intent.setClass(MessageActivity .this, LoadingActivity.class);
					startActivity(intent);
				}else{
					finish();
				}
			}
		});
	}

	@Override
	protected void initComp() {
		super.initComp();
		refresh = (PullRefreshLayout) findViewById(R.id.message_pull);
		listview = (ListView) findViewById(R.id.message_listview);

		adapter = new MessageAdapter(this, array);
		listview.setAdapter(adapter);

		refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Does nothing while logged out, since the request needs the customer id from
				// loginFWResponse.
				if (CenterModel.getInstance().isLogin) {
					asyncMessageList();
				}
			}
		});
		refresh.onRefresh();

		// Registered before the auto-login request is built, so that request's LOGIN_SUCCESS
		// dispatch leads to the message load.
		addBasicEventListener("LOGIN_SUCCESS",
				new BasicEventDispatcher.IBasicListener() {

					@Override
					public void handleEvent(BasicEvent arg0) {
						asyncMessageList();
					}
				});

		// 发送请求
		if (CenterModel.getInstance().isLogin) {
			asyncMessageList();
		} else {
			if (CacheUtil.getBoolean("IS_AUTOLOGIN")) {
				// vo is not null-checked: with IS_AUTOLOGIN true, the AUTOLOGIN_VO cache entry
				// must hold an AutoLoginVO.
				final AutoLoginVO vo = (AutoLoginVO) CacheUtil
						.getObject("AUTOLOGIN_VO");
				LoginRequest req = new LoginRequest();
				req.username = vo.username;
				req.password = vo.password;
				req.uid = vo.uid;
				req.usertype = vo.usertype;
				displayProgressBar("正在为您登陆，请稍候哦...");
				Log.e("LoginService", MessageActivity.class.getName());
				// Built and executed directly rather than through async(); the callback hides the
				// progress bar for every result.
				BasicAsyncTask task = new BasicAsyncTask(req,
						new LoginService(), CacheType.DEFAULT_NET,
						new IBasicAsyncTask() {

							@Override
							public void callback(Object result) {

								hiddenProgressBar();

								// The cast runs before the null check, which is harmless because
								// casting null succeeds. Only state "9999" counts as a login; any
								// other state or a null result leaves the user logged out with no
								// notice.
								LoginResponse res = (LoginResponse) result;
								if (result != null) {
									if ("9999".equals(res.state)) {
										// accountType is the value CenterActivity.switchLogin
										// compares with "00" to decide whether to show
										// change-password.
										CenterModel.getInstance().accountType = vo.usertype;
										CenterModel.getInstance().isLogin = true;
										CenterModel.getInstance().loginFWResponse = res;
										BasicEventDispatcher
												.dispatcher(new BasicEvent(
														"LOGIN_SUCCESS"));
									}
								}
							}
						});
				task.execute();

			} else {
				toast("请先登陆客户端!");
				pushActivity(LoginActivity.class);
			}
		}

	}

	/**
	 * Needs loginFWResponse with at least one body. The refresh and startup callers check isLogin
	 * first; the LOGIN_SUCCESS listener relies on the login having just stored it.
	 */
	private void asyncMessageList() {

		displayProgressBar("正在为您加载数据，请稍候哦...");

		MessageListRequest req = new MessageListRequest();
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// Runs for every result, so the pull indicator stops even when the request fails.
				refresh.onComplete(DateFormat.getDateTimeInstance().format(
						new Date()));
				if (result != null) {
					MessageListResponse res = (MessageListResponse) result;
					if (checkResultState(res.state)) {
						// Unlike CommentActivity, the list is replaced by the response body rather
						// than appended to, and the adapter receives the new list through setList.
						array = res.body;
						adapter.setList(array);
					}
				}
			}
		}, req, new MessageListService(), CacheType.DEFAULT_NET);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK){  
            if(backActivityTitle.equals("")){
				Intent intent = new Intent();
				intent.setClass(MessageActivity .this, LoadingActivity.class);
				startActivity(intent);
			}else{
				finish();
			}
            // super.onKeyDown is skipped for the back key, so only the branch above handles it.
            return false;  
        }else{  
            return super.onKeyDown(keyCode, event);  
        }  
    } 
}
