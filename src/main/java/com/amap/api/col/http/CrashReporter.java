/*
 * Logs a failure as one "Class.method failed: <exception>" line, followed by the exception itself.
 */
package com.amap.api.col.http;

/**
 * 记录地图库内部的异常
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void reportError(Throwable e, String className, String method) {
        LogUtil.log(className + "." + method + " failed: " + e);
        LogUtil.logError(e);
    }
}
