/*
 * Holds one request's URL and extra header map, both stored as passed; MapWebViewClient builds one
 * with an If-Modified-Since header when it has a known time.
 */
package com.amap.api.col.http;

import java.util.Map;

/**
 * 一次网络请求的地址与附加请求头
 */
public class RequestParams {
    private final String url;
    private final Map<String, String> extraHeaders;

    public RequestParams(String url, Map<String, String> extraHeaders) {
        this.url = url;
        this.extraHeaders = extraHeaders;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }
}
