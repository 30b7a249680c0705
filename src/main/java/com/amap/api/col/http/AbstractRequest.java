/*
 * Runs one blocking HTTP GET per execute call on the calling thread and turns the reply into a
 * result object. Subclasses must implement parseBytes and may override getParams,
 * getRequestHeaders, parseResponse or isCacheable. execute asks for each of these in turn, so
 * overrides change the URL, headers, caching and parsing of that same call. When caching is on, a
 * process-wide ResponseCache is installed before the connection opens, and an opened connection is
 * disconnected before execute returns or throws.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 网络请求基类：以 GET 请求 getUrl()（附 getParams() 与请求头），2xx 的响应经 parseResponse
 * 变为结果，其它状态抛出 HttpStatusException，读写失败抛出 AMapException。
 */
public abstract class AbstractRequest {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Size cap in bytes (10 MiB) for the HttpResponseCache installed when no default cache exists
     * yet.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    protected Context context;
    protected String url;
    /** 要获取的对象（URL 或请求参数）；没有时为 null */
    protected Object target;
    /** 为 true 时请求 gzip 压缩的响应 */
    protected boolean useGzip = true;
    /** 为 true 时经平台的响应缓存请求 */
    protected boolean useCache = false;

    public AbstractRequest(Context context, String url) {
        this.context = context;
        this.url = url;
        // For a plain URL the target is the URL string itself.
        this.target = url;
    }

    public AbstractRequest(Context context, RequestParams requestParams) {
        this.context = context;
        this.target = requestParams;
        // A null requestParams leaves url unset, so getUrl() returns null.
        if (requestParams != null) {
            this.url = requestParams.getUrl();
        }
    }

    /**
     * 由响应体得出结果
     */
    protected abstract Object parseBytes(byte[] data) throws AMapException;

    /**
     * Subclasses override this when they need the response headers as well as the body.
     */
    protected Object parseResponse(RawResponse response) throws AMapException {
        return parseBytes(response.data);
    }

    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", AppConfig.userAgent);
        if (useGzip) {
            headers.put("Accept-Encoding", "gzip");
        }
        return headers;
    }

    /**
     * The base version adds no query parameters; subclasses override it to append a query to
     * getUrl().
     */
    public Map<String, String> getParams() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        // Built from getUrl() alone, so parameters from getParams() are not part of the key;
        // execute uses it only in its log line.
        return LogUtil.toCacheKey(getUrl());
    }

    public boolean isCacheable() {
        return useCache;
    }

    public Object getResult() throws AMapException {
        return execute();
    }

    public Object execute() throws AMapException {
        HttpURLConnection connection = null;
        try {
            String address = getUrl();
            String query = ParamUtil.joinParams(getParams());
            if (query.length() > 0) {
                address += (address.contains("?") ? "&" : "?") + query;
            }
            boolean cacheable = isCacheable();
            // The cache wrapper must be installed before openConnection, because the connection
            // consults the default ResponseCache only when setUseCaches is true.
            if (cacheable) {
                installCache(context);
                LogUtil.log("cache " + getCacheKey() + " " + address);
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(cacheable);
            Map<String, String> headers = getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getResponseCode sends the request and blocks until the status line arrives or a
            // timeout raises IOException.
            int status = connection.getResponseCode();
            Map<String, List<String>> responseHeaders = connection.getHeaderFields();
            // For status 400 and above, HttpURLConnection puts the body on the error stream, which
            // may be null. Decompression follows the reply's Content-Encoding header, not the
            // useGzip flag.
            byte[] body = readBody(status >= 400 ? connection.getErrorStream() : connection.getInputStream(),
                    "gzip".equalsIgnoreCase(connection.getContentEncoding()));
            // A 304 or 404, for example, becomes HttpStatusException with headers and body.
            // Because that exception extends AMapException, it passes the IOException catch below
            // unchanged, as does any AMapException from parseResponse.
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, responseHeaders, body);
            }
            return parseResponse(new RawResponse(responseHeaders, body));
        } catch (IOException e) {
            throw new AMapException("request failed: " + getUrl(), e);
        } finally {
            // Runs on success and on failure alike; connection stays null only if openConnection
            // itself failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readBody(InputStream in, boolean gzip) throws IOException {
        if (in == null) {
            // No stream at all is treated as an empty body.
            return new byte[0];
        }
        byte[] body;
        try {
            body = readAll(in);
        } finally {
            in.close();
        }
        // An empty body is skipped because GZIPInputStream throws EOFException when it cannot read
        // a gzip header.
        if (gzip && body.length > 0) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * 在平台的响应缓存（已装的，或新装的 HttpResponseCache）外面套一层 SanitizingResponseCache，
     * 使每次不同的 ts、scode 参数不分开缓存项
     */
    private static synchronized void installCache(Context context) {
        // synchronized plus this check make the wrapper install only once per process. Without a
        // context no cache is installed, yet the connection is still told to use caches.
        if (ResponseCache.getDefault() instanceof SanitizingResponseCache || context == null) {
            return;
        }
        try {
            ResponseCache platformCache = ResponseCache.getDefault();
            // An already installed platform cache is reused; otherwise a new one is created under
            // the app cache directory in amap_http.
            if (platformCache == null) {
                platformCache = HttpResponseCache.install(new File(context.getCacheDir(), "amap_http"), CACHE_SIZE);
            }
            ResponseCache.setDefault(new SanitizingResponseCache(platformCache));
        } catch (IOException e) {
            LogUtil.logError(e);
        }
    }
}
