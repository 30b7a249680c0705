package com.amap.api.col.http;

/**
 * 地图库全局配置
 */
public final class AppConfig {
    /** 请求头中的 User-Agent */
    public static String userAgent = "MapLite-Android/" + SdkInfo.VERSION;
    /** 为 true 时输出调试日志 */
    public static boolean debug = false;

    /**
     * Static holder only; never instantiated.
     */
    private AppConfig() {
    }
}
