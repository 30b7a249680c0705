/*
 * Web page activity that loads the url string extra from its launching intent into a WebView, with
 * the shared back button shown.
 */
package com.dalvevex.level.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.R;

/**
 * 网页：加载传入的url(用户协议、隐私政策)。
 */
public class SimpleWebView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview_layout);
		findViewById(R.id.top_return).setVisibility(View.VISIBLE);
		WebView webView = (WebView) findViewById(R.id.webview);
		// 页内链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
