/*
 * Builds the HTTP request that downloads custom map style data and wraps the raw response bytes.
 * The headers carry SDK and app identification, and the query parameters carry the key plus a
 * timestamp and a signature over those parameters. Responses may be cached, keyed on the URL.
 */
package com.amap.api.col.http;

import android.content.Context;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * 获取个性化地图样式数据
 *
 */
public final class CustomStyleRequest extends AbstractRequest {

    /**
     * Result holder; version keeps its default of -1 here, and styleId is filled in by
     * CustomStyleTask after the download.
     */
    public final static class StyleData {
        public int version = -1;
        public byte[] data;
        public String styleId;
    }

    public CustomStyleRequest(Context context, String url) {
        super(context, url);
        this.url = url;
        useGzip = false;
    }

    /**
     * The bytes are not parsed: a non-null body is wrapped as is, and a null body yields a null
     * result.
     */
    @Override
    protected final Object parseBytes(byte[] data) throws AMapException {
        StyleData styleData = null;
        if (data != null) {
            styleData = new StyleData();
            styleData.data = data;
        }
        return styleData;
    }

    /**
     * If no SdkInfo is available, %s formats the null version as the text "null" inside platinfo.
     */
    @Override
    public final Map<String, String> getRequestHeaders() {
        SdkInfo sdkInfo = LogUtil.getSdkInfo();
        String version = null;
        if (sdkInfo != null) {
            version = sdkInfo.getVersion();
        }
        Map<String, String> headerMap = new Hashtable<String, String>(16);
        headerMap.put("User-Agent", AppConfig.userAgent);
        headerMap.put("Accept-Encoding", "gzip");
        headerMap.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", version, "3dmap-lite"));
        headerMap.put("x-INFO", SignUtil.getXInfo(context));
        headerMap.put("key", EncryptUtil.getApiKey(context));
        headerMap.put("logversion", "2.1");
        return headerMap;
    }

    /**
     * The signature is computed while the map holds only the key, so ts and scode are added
     * afterwards and are not part of the signed string.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> paramsMap = new Hashtable<String, String>(16);
        paramsMap.put("key", EncryptUtil.getApiKey(context));
        String ts = SignUtil.getTimestamp();
        String scode = SignUtil.getScode(context, ts, ParamUtil.joinParams(paramsMap));
        paramsMap.put("ts", ts);
        paramsMap.put("scode", scode);
        return paramsMap;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * The same URL always maps to the same cache key, so repeated requests for one style share a
     * cache entry.
     */
    @Override
    public final String getCacheKey() {
        return LogUtil.toCacheKey(getUrl());
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }
}
