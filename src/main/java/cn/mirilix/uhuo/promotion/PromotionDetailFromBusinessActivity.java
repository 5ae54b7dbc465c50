/*
 * Shows a promotion's details with the same load chain as PromotionDetailActivity: the activity
 * HTML first, then the shop phone number stored in mobile. It also has the same call, collect and
 * share buttons. btn1 always pushes BusinessDetailActivity for the promotion's shopId, and there
 * is no scan flow. A GestureDetector fed from the WebView's touch listener shows or hides the
 * right-hand controls and the back button together on each confirmed single tap.
 */
package cn.mirilix.uhuo.promotion;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Escape;
import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.mirilix.uhuo.popup.PopupShare;
import cn.mirilix.uhuo.util.weixin.WeiXin;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveInfoRequest;
import cn.peltevex.service.request.ShopInfoRequest;
import cn.peltevex.service.response.ActiveInfoResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.ActiveInfoService;
import cn.peltevex.service.service.ShopInfoService;

public class PromotionDetailFromBusinessActivity extends YcpActivity{
	//----------UI
	private WebView webview;
	private View backBtn;
	private TextView btn1;
	private TextView btn2;
	private TextView btn3;
	private TextView btn4;
	//--------------逻辑
	private String url;
	private String des;
	private String title;
	/**
	 * Built in initComp and fed every WebView touch event.
	 */
	private GestureDetector gd;
	/**
	 * Panel whose visibility is flipped by single taps, together with backBtn.
	 */
	private View right;
	
	private String shopName;
	private String mobile = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_detail2);
		setTitle("活动详情");
		navigationBar.hidden();
		url = "http://app.shop.example/Activity.htm?activeid="+PromotionModel.getInstance().actId;
		des = PromotionModel.getInstance().des;
		title = PromotionModel.getInstance().title;
		asyncProDetail();
		
	} 
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initComp() {
		backBtn = findViewById(R.id.promotion_detail_back_btn);
		btn1 = (TextView)findViewById(R.id.promotion_detail_btn1);
		btn2 = (TextView)findViewById(R.id.promotion_detail_btn2);
		btn3 = (TextView)findViewById(R.id.promotion_detail_btn3);
		btn4 = (TextView)findViewById(R.id.promotion_detail_btn4);
		
		// listener is a field initializer, so it is already set when the constructor finishes,
		// before initComp can use it.
		gd = new GestureDetector(getBaseContext(), listener);
		right = findViewById(R.id.promotion_detail_control);
		webview = (WebView)findViewById(R.id.promotion_detail_webview);
		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setBlockNetworkImage(true);
		webview.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gd.onTouchEvent(event);
				// Returning false lets the WebView still scroll, zoom and follow links, because
				// the detector only observes the events.
				return false;
			}
		});
	}
	
	@Override
	protected void initListener() {
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no empty or "00000000" shopid check here, so the shop page is always
				// pushed.
				BusinessModel.getInstance().shopid = PromotionModel.getInstance().shopId;
				BusinessModel.getInstance().clearQr();
				pushActivity(BusinessDetailActivity.class);
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(PromotionDetailFromBusinessActivity.this.mobile)){
					PromotionDetailFromBusinessActivity.this.toast("暂无号码!");
				}else{
					PromotionDetailFromBusinessActivity.this.displayPhoneCall(PromotionDetailFromBusinessActivity.this.mobile, true);
				}
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PromotionDetailFromBusinessActivity.this.checkLogin()){
					PromotionDetailFromBusinessActivity.this.collect();
				}
			}
		});
		btn4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This popup is not kept in a field, so the back key gets no special handling for
				// it here.
				new PopupShare().initShareWeb(getBaseContext(), shopName, title, url, PopupShare.DEFAULT).show(rootView);
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 控制右边按钮的手势
	 */
	private OnGestureListener listener = new SimpleOnGestureListener(){
		// These return values only reach gd.onTouchEvent's result, which the touch listener
		// ignores.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Both views always change together, so the back button is visible exactly when the
			// controls are.
			if (right.getVisibility() == View.VISIBLE) {
				right.setVisibility(View.GONE);
				backBtn.setVisibility(View.GONE);
			}else{
				right.setVisibility(View.VISIBLE);
				backBtn.setVisibility(View.VISIBLE);
			}
			return true;
		}
		
	};
	
	/**
	 * 活动详情
	 */
	private void asyncProDetail(){
		// Hidden in the callback even when the response is null.
		displayProgressBar();
		ActiveInfoRequest req = new ActiveInfoRequest();
		req.actid = PromotionModel.getInstance().actId;
		req.appkey = PublicData.appkey;
		// Signed with MD510 here, while the shop request uses MD5.
		req.encryptionparam = MD510(req.actid);
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if(obj == null){
					return ;
				}
				ActiveInfoResponse res = (ActiveInfoResponse) obj;
				if(!checkResultState(res.state)){
					
				}else{
					// Only the first entry is used, and the phone request is chained from its
					// shopid.
					if(res.body.size()>0){
						shopName =  res.body.get(0).shopname;
						Lg.print(Escape.unescape(res.body.get(0).context));
						queryMobileByShopid(res.body.get(0).shopid);
						webview.getSettings().setSupportZoom(true);
						WebSettings webSettings = webview.getSettings();
						webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
						// Loads the unescaped context HTML with an empty base URL.
						webview.loadDataWithBaseURL("", Escape.unescape(res.body.get(0).context), "text/html", "utf-8", "");
					}
				}
			}
			
		}, req, new ActiveInfoService(),CacheType.DEFAULT_NET);
	}
	
	/**
	 * 商家店铺信息的网络请求
	 * @param shopid
	 */
	public void queryMobileByShopid(String shopid) {
		// Second progress bar of the chain, hidden in this request's callback.
		displayProgressBar();
		ShopInfoRequest req = new ShopInfoRequest();
		req.appkey = PublicData.appkey;
		req.shopid = shopid;
		req.encryptionparam = MD5(req.shopid);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				ShopInfoResponse res = (ShopInfoResponse) obj;
				// An empty body returns before the state check, so mobile keeps its empty default.
				if(res.body.size() == 0){
					return;
				}
				Lg.printJson(res);
				if (checkResultState(res.state)) {
					ShopInfoResponse.Body body = res.body.get(0);
					mobile = body.mobile;
				}
			}
		}, req, new ShopInfoService(),CacheType.DEFAULT_CACHE_NET);
	}
	
	private void collect(){
		// Collect uses the same name, title and link as share. btn3 calls this only after
		// checkLogin passes.
		WeiXin.getInstance(this).operationWebPage(shopName, title, url, WeiXin.COLLECT);
	}

	private class MyWebViewClient extends WebViewClient{

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Lifts the image block set in initComp after the HTML has loaded.
			webview.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
