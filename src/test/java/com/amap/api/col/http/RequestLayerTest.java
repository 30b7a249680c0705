/*
 * Exercises the HTTP request layer against a local JDK HttpServer under Robolectric. setUp serves
 * four paths: a gzip-compressed, cacheable style, a 404, a 500, and a tile that answers 304 when
 * If-None-Match is present. Handlers record hits and exchanges in shared fields that the tests
 * inspect. The tests cover CustomStyleTask passing bytes to a callback, CustomStyleRequest adding
 * key, ts and scode and being served from the response cache, and NetworkRequest.fetchResponse
 * returning body, headers, 304 or null. tearDown stops the server and clears the process-wide
 * ResponseCache so no cache carries into the next test.
 */
package com.amap.api.col.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.amap.api.maps.AMapCallback;
import com.android.okhttp.AndroidShimResponseCache;
import com.android.okhttp.OkHttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ResponseCache;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * The uncompressed body. Tests compare results against it, so the gzip layer must be undone
     * before the data is handed back.
     */
    private static final byte[] STYLE = "{\"style\":\"night\"}".getBytes(StandardCharsets.UTF_8);

    private Application context;
    private HttpServer server;
    private String base;
    /**
     * Counts only requests that reach /style, which is how a cache hit is told apart from a
     * network fetch.
     */
    private final AtomicInteger styleHits = new AtomicInteger();
    /**
     * Synchronized because handlers run on the server's thread while the test thread reads the
     * list.
     */
    private final List<HttpExchange> seen = Collections.synchronizedList(new ArrayList<HttpExchange>());

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and base is built from the real port after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 样式：gzip 压缩后发送，可缓存
        server.createContext("/style", exchange -> {
            styleHits.incrementAndGet();
            seen.add(exchange);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(STYLE);
            }
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // max-age=600 lets a response cache answer repeat requests for the same cache key
            // without contacting the server.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            send(exchange, 200, zipped.toByteArray());
        });
        server.createContext("/missing", exchange -> send(exchange, 404, "no".getBytes()));
        server.createContext("/broken", exchange -> send(exchange, 500, "oops".getBytes()));
        // Contexts match by path prefix, so this also serves /tile/1 and /tile/vdata, just as
        // /style serves /style/1 and /style/2.
        server.createContext("/tile", exchange -> {
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            if (exchange.getRequestHeaders().containsKey("If-None-Match")) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
            } else {
                send(exchange, 200, "tile-body".getBytes());
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // ResponseCache.setDefault is global to the JVM, so it must be reset after every test.
        ResponseCache.setDefault(null);
    }

    /**
     * Declares the exact body length, then writes the body; closing the stream completes the
     * exchange.
     */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void styleTaskHandsBytesWithStyleIdAndSkipsFailedDownload() {
        // run() is called on the test thread, and the assertions right after it expect got to be
        // already filled.
        final List<CustomStyleRequest.StyleData> got = new ArrayList<>();
        AMapCallback<CustomStyleRequest.StyleData> callback = got::add;

        // The id passed in comes back as styleId, and the data equals STYLE, so the gzip encoding
        // is undone along the way.
        new CustomStyleTask(context, callback, base + "/style/1", "style-1").run();
        assertEquals(1, got.size());
        assertEquals("style-1", got.get(0).styleId);
        assertArrayEquals(STYLE, got.get(0).data);

        new CustomStyleTask(context, callback, base + "/missing", "style-2").run();
        // A 404 never reaches the callback, so the list still holds one entry.
        assertEquals(1, got.size());
    }

    @Test
    public void styleRequestSendsKeyTsScodeAndIsCachedAcrossTs() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("com.amap.api.v2.apikey", "test-key");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;

        // Robolectric 的 HttpResponseCache 什么也不存，故先装上它背后真正的磁盘缓存
        // （OkHttpClient 的静态初始化在设备上由 HttpURLConnection 完成）
        new OkHttpClient();
        // Installs a disk cache of 1 << 20 bytes, which is 1 MiB, under cacheDir/http.
        ResponseCache.setDefault(AndroidShimResponseCache.create(new File(context.getCacheDir(), "http"), 1 << 20));
        CustomStyleRequest.StyleData first =
                (CustomStyleRequest.StyleData) new CustomStyleRequest(context, base + "/style/2").execute();
        assertArrayEquals(STYLE, first.data);
        // Each test gets a fresh instance with an empty list, so index 0 is this test's first
        // /style request.
        HttpExchange exchange = seen.get(0);
        String query = exchange.getRequestURI().getQuery();
        assertTrue(query, query.contains("key=test-key"));
        assertTrue(query, query.matches(".*ts=\\d+.*"));
        // scode must be exactly 64 lowercase hex characters.
        assertTrue(query, query.matches(".*scode=[0-9a-f]{64}.*"));
        // The key is sent twice, in the query and as a request header named key.
        assertEquals("test-key", exchange.getRequestHeaders().getFirst("key"));

        // 只差 ts、scode 的第二次请求由缓存给出，不再到达服务器
        Thread.sleep(5);
        // The pause lets ts change, so the hit checked below proves the cache key ignores ts and
        // scode.
        CustomStyleRequest.StyleData second =
                (CustomStyleRequest.StyleData) new CustomStyleRequest(context, base + "/style/2").execute();
        assertArrayEquals(STYLE, second.data);
        assertEquals(1, styleHits.get());
        // 名字或值里含 ts 的普通参数不被去掉，另成缓存项
        new CustomStyleRequest(context, base + "/style/2?fonts=bold").execute();
        // The extra query parameter makes a new cache entry, so the server is contacted a second
        // time.
        assertEquals(2, styleHits.get());
    }

    @Test
    public void networkRequestGivesBodyHeaders304AndNullOnError() throws Exception {
        // The server sends no Content-Encoding on /tile, so the identity value asserted later
        // comes from these request-side params.
        Map<String, String> extra = Collections.singletonMap("Content-Encoding", "identity");
        NetworkRequest.Result ok = new NetworkRequest(context, new RequestParams(base + "/tile/1", extra)).fetchResponse();
        assertArrayEquals("tile-body".getBytes(), ok.data);
        assertEquals(200, ok.response.getStatusCode());
        // The JDK server normalizes header names to an initial capital followed by lowercase
        // letters, so ETag arrives as Etag.
        assertEquals("\"v1\"", ok.response.getResponseHeaders().get("Etag"));
        assertEquals("identity", ok.response.getResponseHeaders().get("Content-Encoding"));

        // 304：无响应体，带着响应头；vdata 地址的 Content-Encoding 总是 gzip
        NetworkRequest.Result notModified = new NetworkRequest(context,
                new RequestParams(base + "/tile/vdata", Collections.singletonMap("If-None-Match", "\"v1\""))).fetchResponse();
        // A 304 has no body, so data is null, while status and headers are still filled in.
        assertNull(notModified.data);
        assertEquals(304, notModified.response.getStatusCode());
        assertEquals("\"v1\"", notModified.response.getResponseHeaders().get("Etag"));
        assertEquals("gzip", notModified.response.getResponseHeaders().get("Content-Encoding"));

        // Both a 500 status and null params make fetchResponse return null rather than throw.
        assertNull(new NetworkRequest(context, new RequestParams(base + "/broken", extra)).fetchResponse());
        assertNull(new NetworkRequest(context, null).fetchResponse());
    }
}
