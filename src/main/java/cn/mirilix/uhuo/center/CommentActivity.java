/*
 * Lists the logged-in user's reviews in pages of 15. Pull-to-refresh reloads page 1, and the
 * AutoLoadListener's nextPage callback loads the following page. Both paths share the pageNum
 * counter and go through asyncCommentList, which appends each returned body to one list that the
 * adapter is built on.
 */
package cn.mirilix.uhuo.center;

import android.os.Bundle;
import android.widget.ListView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.android_mobile.core.ui.listener.AutoLoadListener;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.center.adapter.CommentAdapter;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ReviewsListForUserRequest;
import cn.peltevex.service.response.ReviewsListForUserResponse;
import cn.peltevex.service.service.ReviewsListForUserService;

import java.util.ArrayList;
import java.util.Date;

public class CommentActivity extends YcpActivity {
	
	private PullRefreshLayout refresh;
	private ListView listview;
	private CommentAdapter adapter;
	
	/**
	 * The adapter holds this same list; it is changed in place and never reassigned.
	 */
	private ArrayList<ReviewsListForUserResponse.Body> array = new ArrayList<ReviewsListForUserResponse.Body>();
	
	//页数
	private int pageNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setTitle("我的点评");
	}
	@Override
	protected void initComp() {
		super.initComp();
		refresh=(PullRefreshLayout)findViewById(R.id.comment_pull);
		listview=(ListView)findViewById(R.id.comment_listview);
		adapter=new CommentAdapter(this,array);
		listview.setAdapter(adapter);
		
		refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				pageNum = 1;
				asyncCommentList(true);
			}
		});
		refresh.onRefresh();
		
		listview.setOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
			
			//加载更多数据的情况
			@Override
			public void nextPage() {
				// Incremented before the request, so the request asks for the new page.
				pageNum++;
				asyncCommentList(false);
			}
		},true));
	}
	
	private void asyncCommentList(final boolean clear){
		ReviewsListForUserRequest req = new ReviewsListForUserRequest();
		req.appkey = PublicData.appkey;
		// Needs a prior login, since it reads the first body of the stored login response.
		// encryptionparam is the MD5 of appkey followed by customerid.
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.pagesize = "15";
		// For example, after two nextPage calls pageNum is 3, and the request asks for page "3" of
		// size "15".
		req.strcurrentpage = pageNum + "";
		req.encryptionparam = MD5.getMD5(req.appkey + req.customerid);
		
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				if(null != result){
					ReviewsListForUserResponse res= (ReviewsListForUserResponse) result;
					if(checkResultState(res.state)){
						// A refresh clears the list so page 1 replaces it; a next page only
						// appends. onComplete runs only on a successful state, so a failed refresh
						// leaves the pull indicator unfinished.
						if(clear){
							array.clear();
						}
						for (ReviewsListForUserResponse.Body b : res.body) {
							array.add(b);
						}
						adapter.setList(array);
						refresh.onComplete(new Date().toLocaleString());
					}
				} else if (!clear) {
					// the next page did not come: the next scroll asks for it again
					pageNum--;
				}
			}
		}, req, new ReviewsListForUserService(),
		CacheType.DEFAULT_NET);
	}

}
