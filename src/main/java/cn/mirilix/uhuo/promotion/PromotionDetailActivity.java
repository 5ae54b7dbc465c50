/*
 * Shows one promotion's details. onCreate reads the id and title from the PromotionModel
 * singleton, and asyncProDetail fetches the activity, renders its HTML in the WebView and chains
 * queryMobileByShopid to store the shop's phone number. The buttons read that shared state to open
 * the shop page, call, collect and share. btn1 instead shows a scan-or-visit popup when the
 * launching Intent sets showPop. A scan result comes back through mediaScannerResult, which parses
 * a shop and desk id, writes them into the BusinessModel singleton and then pushes either an open
 * order's detail page or the shop page.
 */
package cn.mirilix.uhuo.promotion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.Escape;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.mirilix.uhuo.popup.PopupShare;
import cn.mirilix.uhuo.qr.QrOrderDetailActivity;
import cn.mirilix.uhuo.util.weixin.WeiXin;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveInfoRequest;
import cn.peltevex.service.request.QrOrderListRequest;
import cn.peltevex.service.request.ShopInfoRequest;
import cn.peltevex.service.response.ActiveInfoResponse;
import cn.peltevex.service.response.QrOrderListResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.ActiveInfoService;
import cn.peltevex.service.service.QrOrderListService;
import cn.peltevex.service.service.ShopInfoService;

public class PromotionDetailActivity extends YcpActivity implements IMediaScannerListener{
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
	private PopupShare pop;
	/**
	 * Read again from the Intent on every btn1 click, so this initial false matters only before
	 * the first click.
	 */
	private boolean isShowPop = false; 
	/**
	 * Null until popwindow first runs, so both back handlers check for null before calling
	 * isShowing.
	 */
	PopupWindow pw;
	
	/**
	 * Filled by asyncProDetail and reused as the shop name when sharing and collecting.
	 */
	private String shopName;
	/**
	 * Starts empty, so btn2 shows the "no number" toast until queryMobileByShopid stores a number.
	 */
	private String mobile = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_detail);
		setTitle("活动详情");
		navigationBar.hidden();
		// Built once from actId and used as the link passed to both share and collect.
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
		webview = (WebView)findViewById(R.id.promotion_detail_webview);
		
		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// Network images stay blocked until onPageFinished lifts the block, so the page text
		// renders first.
		webview.getSettings().setBlockNetworkImage(true);
		// Registers this activity as the receiver of scan results, which arrive in
		// mediaScannerResult after startScan.
		addMediaScannerListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the scan popup is showing, back only dismisses it and the event is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && pw != null && pw.isShowing()){
			pw.dismiss();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void initListener() {
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PromotionDetailActivity.this.popInit();
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(PromotionDetailActivity.this.mobile)){
					PromotionDetailActivity.this.toast("暂无号码!");
				}else{
					PromotionDetailActivity.this.displayPhoneCall(PromotionDetailActivity.this.mobile, true);
				}
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PromotionDetailActivity.this.checkLogin()){
					PromotionDetailActivity.this.collect();
				}
			}
		});
		btn4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new PopupShare is made on each click and kept in pop so onBackPressed can
				// dismiss it.
				pop = new PopupShare();
				pop.initShareWeb(getBaseContext(), shopName, title, url, PopupShare.DEFAULT).show(rootView);
				
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void popInit(){
		isShowPop = getIntent().getBooleanExtra("showPop", false);
		if(isShowPop){
			popwindow();
		}else{
			BusinessModel.getInstance().clearQr();
			BusinessModel.getInstance().shopid = PromotionModel.getInstance().shopId;
			// When shopid is empty or equals "00000000" nothing is pushed, and the click has no
			// visible effect.
			if (!TextUtils.isEmpty(BusinessModel.getInstance().shopid) && !BusinessModel.getInstance().shopid.equals("00000000")) {
				pushActivity(BusinessDetailActivity.class);
			}
		}
	}
	/**
	 * 扫码的点餐
	 */
	private void popwindow(){
		// Full-screen choice: yes starts a scan, no opens the shop page the same way popInit does,
		// close only dismisses.
		View view = this.getLayoutInflater().inflate(R.layout.view_live, null);
		TextView payTip = (TextView) view.findViewById(R.id.paytip);
		View yes = view.findViewById(R.id.yes);
		View no = view.findViewById(R.id.no);
		View close = view.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					pw.dismiss();
					// The popup goes first, and the scan result is handled later in
					// mediaScannerResult.
					startScan();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
				BusinessModel.getInstance().clearQr();
				BusinessModel.getInstance().shopid = PromotionModel.getInstance().shopId;
				if (!TextUtils.isEmpty(BusinessModel.getInstance().shopid) && !BusinessModel.getInstance().shopid.equals("00000000")) {
					pushActivity(BusinessDetailActivity.class);
				}
			}
		});
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	@Override
	public void onBackPressed() {
		// The share popup is checked before the scan popup, and each back press closes only one of
		// them.
		if(pop != null && pop.isShowing()){
			pop.dismiss();
		}else if(pw != null && pw.isShowing()){
			pw.dismiss();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * 活动详情
	 */
	private void asyncProDetail(){
		// Hidden again in the callback, including when the response is null.
		displayProgressBar();
		ActiveInfoRequest req = new ActiveInfoRequest();
		req.actid = PromotionModel.getInstance().actId;
		req.appkey = PublicData.appkey;
		// The activity id is signed with MD510, while the shop request below uses MD5.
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
					// Only the first body entry is used. The shop phone request starts from its
					// shopid, so it always follows a successful activity load.
					if(res.body.size()>0){
						shopName =  res.body.get(0).shopname;
						Lg.print(Escape.unescape(res.body.get(0).context));
						queryMobileByShopid(res.body.get(0).shopid);
						webview.getSettings().setSupportZoom(true);
				        WebSettings webSettings = webview.getSettings();
				        webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
						// The HTML comes from Escape.unescape of the context field, loaded with an
						// empty base URL and no history URL.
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
		// Second progress bar of the load chain, hidden by this request's own callback.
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
				// An empty body returns before the state is checked, leaving mobile empty.
				if(res.body.size() == 0){
					return;
				}
				Lg.printJson(res);
				if (checkResultState(res.state)) {
					ShopInfoResponse.Body body = res.body.get(0);
					// mobile changes only on a successful state, so btn2 keeps showing the toast
					// otherwise.
					mobile = body.mobile;
				}
			}
		}, req, new ShopInfoService(),CacheType.DEFAULT_CACHE_NET);
	}
	
	private void collect(){
		// Sends the same shopName, title and url that the share button uses.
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
			// Lifts the image block set in initComp once the HTML has loaded.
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

	@Override
	public void mediaScannerResult(String qrCode) {
		Log.e("scaner", qrCode);
		// Example: "xQRSID1234567800000012ED" gives start=1 and end=22, so substring(6, 22) is
		// "1234567800000012".
		int start = 	qrCode.indexOf("QRSID");
		int end = qrCode.indexOf("ED");
		if (start != -1 && end != -1 && end > start) {
			final String result = qrCode.substring(start+5, end);
			// The code needs exactly 16 characters with the last 8 all digits. Only that half is
			// checked, so the 8-character shopid may hold any characters.
			if (result.length()==16 && TextUtils.isDigitsOnly(result.substring(8))) {
				final String shopid = result.substring(0, 8);
				final String deskid =  result.substring(8, result.length());
				// A logged-out user skips the order lookup and goes straight to the shop page.
				if (isLogin()) {
					displayProgressBar("正在查询，请稍候哦...");
					QrOrderListRequest	request = new QrOrderListRequest();
					request.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
					request.shopid = shopid;
					request.appkey = PublicData.appkey;
					// Signs appkey, then customerid through MD5.add0, then shopid, concatenated in
					// that order.
					request.encryptionparam = MD5.getMD5(PublicData.appkey+MD5.add0(request.customerid)+shopid );
					async(new IBasicAsyncTask() {
						
						@Override
						public void callback(Object obj) {
							hiddenProgressBar();
							// A null response and an empty order list both fall back to the shop
							// page.
							if (obj ==null) {
								//还是跳转到商铺
								qr2ShopHome(shopid, deskid,result);
							}else{
								QrOrderListResponse res = (QrOrderListResponse) obj;
								if (res.body.size()<1) {
									qr2ShopHome(shopid, deskid,result);
								}else{
									QrOrderListResponse.Body body = res.body.get(0);
									// The first order is stored in BusinessModel.qrOrder and its
									// id is also sent as an Intent extra to QrOrderDetailActivity.
									BusinessModel.getInstance().qrOrder = body;
									Intent intent = new Intent();
									intent.setClass(PromotionDetailActivity.this, QrOrderDetailActivity.class);
									intent.putExtra("shopid", shopid);
									intent.putExtra("customerid", CenterModel.getInstance().loginFWResponse.body.get(0).id);
									intent.putExtra("qrCode", result);
									intent.putExtra("orderid", body.orderid);
									pushActivity(intent);
								}
							}
						}
					}, request, new QrOrderListService());
				}else{
					qr2ShopHome(shopid, deskid,result);
				}
			}
		}
	}

	private void qr2ShopHome(final String shopid,final String deskid,String result){
		// deskid is already known to be all digits, and 8 digits fit in an int, so parseInt cannot
		// throw. "00000012" becomes "12", and "00000000" becomes an empty string.
		if (!deskid.equals("00000000")) {
			BusinessModel.getInstance().qrDeskid =Integer.parseInt(deskid)+"" ;
		}else{
			BusinessModel.getInstance().qrDeskid = "";
		}
		// shopid and qrShopid both get the scanned shop, so the shop page opens on it with its QR
		// context set.
		BusinessModel.getInstance().shopid = shopid;
		BusinessModel.getInstance().qrShopid = shopid;
		BusinessModel.getInstance().qrCode = result;
		Log.e("start", "start");
		pushActivity(BusinessDetailActivity.class);
	}
}
