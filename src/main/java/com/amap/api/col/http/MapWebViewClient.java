/*
 * Serves map page resources from memory. requestResource fetches a URL on a new background thread
 * through NetworkRequest, stores the result in ResourceLoader keyed by URL, and reports back on
 * the main thread. shouldInterceptRequest answers matching page requests from that map and
 * otherwise falls back to default loading.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.maps.AMapCallback;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图页面的 WebViewClient：页面所要的资源经 NetworkRequest 取回，存在 ResourceLoader 中，页面再请求该地址时直接交给它
 */
public final class MapWebViewClient extends WebViewClient {
    /** 为页面取来的资源，按地址存放 */
    public static final class ResourceLoader {
        /**
         * This map is written from fetch threads and read from the WebView's request thread, hence
         * a concurrent map; refetching a URL replaces its entry.
         */
        private final Map<String, NetworkRequest.Result> resources = new ConcurrentHashMap<>();

        public WebResourceResponse get(String url) {
            NetworkRequest.Result result = url == null ? null : resources.get(url);
            if (result == null) return null;
            WebResourceResponse response = result.response;
            // A fresh stream over the stored bytes is built on every call, so the same resource
            // can be served repeatedly; the status is always 200, with the original MIME type,
            // encoding and headers.
            return new WebResourceResponse(response.getMimeType(), response.getEncoding(), HttpURLConnection.HTTP_OK, "OK",
                    response.getResponseHeaders(), new ByteArrayInputStream(result.data));
        }
    }

    private final Context context;
    private final ResourceLoader resourceLoader = new ResourceLoader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapWebViewClient(Context context) {
        this.context = context;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    /**
     * 后台取回页面请求的资源 element（地址）；ackTime 是页面已有副本的时间（秒，0 表示没有），
     * 以 If-Modified-Since 发出。在主线程回调：true 表示取到新内容，false 表示未变（304）或失败。
     */
    public void requestResource(final String id, final String element, final int ackTime, final AMapCallback<Boolean> callback) {
        new Thread("MapResource-" + id) {
            @Override
            public void run() {
                boolean loaded = false;
                try {
                    Map<String, String> headers = new HashMap<>();
                    // The seconds value is multiplied by 1000L as a long, so large values cannot
                    // overflow int, and it is formatted in US locale and GMT as HTTP dates
                    // require.
                    if (ackTime > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        headers.put("If-Modified-Since", format.format(new Date(ackTime * 1000L)));
                    }
                    NetworkRequest.Result result = new NetworkRequest(context, new RequestParams(element, headers)).fetchResponse();
                    // A result without data is not stored and reports false, leaving any earlier
                    // entry in place.
                    if (result != null && result.data != null) {
                        resourceLoader.resources.put(element, result);
                        loaded = true;
                    }
                } catch (Throwable e) {
                    LogUtil.logError(e);
                }
                // The result is copied into a final local so the posted Runnable can capture it.
                final boolean answer = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(answer);
                    }
                });
            }
        }.start();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = resourceLoader.get(request.getUrl().toString());
        // For unknown URLs the default handling returns null, which lets the WebView load them
        // itself.
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }
}
