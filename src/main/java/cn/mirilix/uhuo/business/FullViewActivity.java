package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;

/**
 * Shop full view (panorama page). The URL comes in the "fullview" extra from BusinessDetailActivity.
 */
public class FullViewActivity extends YcpActivity {
	private WebView webView;
	private View backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullview);
	}

	@Override
	protected void initComp() {
		// The layout has its own back button, so the title bar is hidden.
		navigationBar.hidden();
		webView = (WebView) findViewById(R.id.fullview_webview);
		backBtn = findViewById(R.id.fullview_back);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view, not in the browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initListener() {
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("fullview");
		// A missing address leaves the page blank.
		if (url != null && !url.trim().equals("")) {
			webView.loadUrl(url.trim());
		}
	}
}
