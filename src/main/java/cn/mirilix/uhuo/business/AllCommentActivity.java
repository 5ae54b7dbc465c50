/*
 * Shows a shop's comments as a pull-to-refresh list loaded 20 per page. A pull resets to page 1
 * and replaces the rows. Scrolling near the end while taskOpen is true requests the next page and
 * appends it. A failed request rolls the page number back, and an empty page clears taskOpen so
 * scroll loads stop until the next pull.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.AllCommentAdapter;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CommentListRequest;
import cn.peltevex.service.response.CommentListResponse;
import cn.peltevex.service.service.CommentListService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllCommentActivity extends YcpActivity {
	private ListView listView;
	private AllCommentAdapter adapter;
	private PullRefreshLayout refresh;
	
	private ArrayList<CommentListResponse.Body> array = new ArrayList<CommentListResponse.Body>();
	
	/**
	 * One-based page sent to the server; incremented before a scroll load and decremented when
	 * that load fails.
	 */
	private int currentPage = 1;
	
	/**
	 * Cleared when a page comes back empty and set again by a pull refresh.
	 */
	private boolean taskOpen = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allcomment);
	}
	
	@Override
	protected void initComp() {
		super.initComp();
		setTitle("全部评论");
		refresh = (PullRefreshLayout)findViewById(R.id.allcomment_pull);
		listView = (ListView)findViewById(R.id.allcomment_listview);
		adapter = new AllCommentAdapter(this, array);
		listView.setAdapter(adapter);
		
		refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				taskOpen = true;
				asyncAllCommentList(true);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean fresh;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(fresh && scrollState == SCROLL_STATE_IDLE && taskOpen) {
					currentPage++;
					asyncAllCommentList(false);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Within three rows of the end counts as near; e.g. first 10, visible 8, total 20
				// gives 21 > 20.
				fresh = (firstVisibleItem+visibleItemCount+3) > totalItemCount ;
			}
		});
		
		refresh.onRefresh();
	}
	
	private void asyncAllCommentList(final boolean clean) {
		CommentListRequest req = new CommentListRequest();
		req.shopid = BusinessModel.getInstance().shopid;
		req.pagesize = "20";
		req.strcurrentpage = new StringBuilder().append(currentPage).toString();
		req.appkey = PublicData.appkey;
		// The encryption parameter is the MD5 of the shop id.
		req.encryptionparam = MD5(req.shopid);
		
		displayProgressBar("正在获取评论，请稍候哦...");
		
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				refresh.onComplete(DateFormat.getDateTimeInstance().format(new Date()));
				CommentListResponse res = (CommentListResponse)result;
				if (result == null || !checkResultState(res.state)) {
					if(currentPage > 1) {
						currentPage--;
					}
				}else {
					if (res.body.size() == 0) {
						taskOpen = false;
					}else{
						// A clean load discards the old rows before adding the new page.
						if (clean) {
							if(currentPage > 1) {
								currentPage--;
							}
							array.clear();
						}
						array.addAll(res.body);
						adapter.setList(array);
					}
				}
				
			}
		}, req, new CommentListService());
	
	}
}
