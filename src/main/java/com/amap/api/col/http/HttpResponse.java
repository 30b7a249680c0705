/*
 * WebResourceResponse whose status code and reason phrase come from setters rather than the
 * constructor; until they are set, they read 0 and null.
 */
package com.amap.api.col.http;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 交给 WebView 的响应；状态码自行保存，因为 WebResourceResponse 不接受 3xx
 */
public class HttpResponse extends WebResourceResponse {
    private int statusCode;
    private String statusMessage;

    public HttpResponse(String contentType, String encoding, InputStream data) {
        super(contentType, encoding, data);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setBody(byte[] body) {
        // A null body clears the stream instead of wrapping an empty array.
        setData(body == null ? null : new ByteArrayInputStream(body));
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getReasonPhrase() {
        return statusMessage;
    }
}
