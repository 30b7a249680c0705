/*
 * Builds a URL-encoded query string from a parameter map, in key order.
 */
package com.amap.api.col.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数工具
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    /**
     * 按参数名排序，连成 URL 编码的 a=1&b=2；无参数时为空串
     */
    public static String joinParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            try {
                // Copying into a TreeMap sorts by key, so equal maps always give the same string;
                // for example, {b=2, a=1} gives a=1&b=2.
                for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                    if (builder.length() > 0) {
                        builder.append('&');
                    }
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // On this exception, the pairs joined so far are returned.
                LogUtil.logError(e);
            }
        }
        return builder.toString();
    }
}
