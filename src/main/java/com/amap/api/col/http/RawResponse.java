/*
 * Holds response headers, each name mapping to a list of values, and the body bytes, both stored
 * as given without copying.
 */
package com.amap.api.col.http;

import java.util.List;
import java.util.Map;

/**
 * 未经解析的响应：响应头与（已解压的）响应体
 */
public class RawResponse {
    public final Map<String, List<String>> headers;
    public final byte[] data;

    public RawResponse(Map<String, List<String>> headers, byte[] data) {
        this.headers = headers;
        this.data = data;
    }
}
