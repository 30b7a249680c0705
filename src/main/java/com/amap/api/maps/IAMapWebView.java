/*
 * Abstraction over the web view hosting the map page: script bridge registration, client
 * installation, child views, page loading and script evaluation with an asynchronous result
 * callback.
 */
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

/**
 * 地图所用的网页视图，由调用方实现（通常包装一个 android.webkit.WebView）
 */
public interface IAMapWebView {
	void addAMapJavascriptInterface(Object object, String name);

	void setWebViewClient(WebViewClient client);

	void addView(View view, ViewGroup.LayoutParams params);

	void loadUrl(String url);

	void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
