/*
 * Carries the status, response headers and raw body of a non-2xx reply so callers can inspect
 * them. AbstractRequest.execute throws it with the body already un-gzipped, and the body is an
 * empty array when no response stream was available.
 */
package com.amap.api.col.http;

import java.util.List;
import java.util.Map;

/**
 * 服务端返回了非 2xx 的状态
 */
public class HttpStatusException extends AMapException {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public HttpStatusException(int statusCode, Map<String, List<String>> headers, byte[] body) {
        super("HTTP status " + statusCode);
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
