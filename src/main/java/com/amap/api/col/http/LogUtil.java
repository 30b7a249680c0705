/*
 * Debug logging and small helpers for the map library. log, logMessage and logError write to
 * Logcat under one tag, but only while AppConfig.debug is true. getTime measures elapsed time
 * since the class was loaded, and toCacheKey hashes a URL into a fixed-length hex key through
 * SignUtil.toHex.
 */
package com.amap.api.col.http;

import android.os.SystemClock;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 地图库日志与小工具；日志只在 AppConfig.debug 为 true 时输出
 */
public final class LogUtil {
    private static final String TAG = "MapLite";
    private static final SdkInfo SDK_INFO = new SdkInfo();
    /** 地图库载入的时刻，getTime 以此计时 */
    private static final long START = SystemClock.elapsedRealtime();

    private LogUtil() {
    }

    public static SdkInfo getSdkInfo() {
        return SDK_INFO;
    }

    /**
     * URL 的缓存键：其 MD5 十六进制串
     */
    public static String toCacheKey(String url) {
        if (url == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return SignUtil.toHex(digest);
        } catch (Exception e) {
            // If MD5 is unavailable, the raw URL itself becomes the key, so keys are then no
            // longer fixed-length.
            return url;
        }
    }

    /**
     * 自地图库载入至今的毫秒数，记在 name 之下（调试时输出）
     */
    public static long getTime(String name) {
        long time = SystemClock.elapsedRealtime() - START;
        log(name + ": " + time + "ms");
        return time;
    }

    public static void log(String message) {
        if (AppConfig.debug) {
            // String.valueOf turns a null message into the text null, so a null message does not
            // fail.
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logMessage(String message) {
        if (AppConfig.debug) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logError(Throwable e) {
        if (AppConfig.debug) {
            Log.e(TAG, String.valueOf(e), e);
        }
    }
}
