/*
 * Reports the library's fixed version string, shared through LogUtil.getSdkInfo.
 */
package com.amap.api.col.http;

/**
 * 地图库版本信息
 */
public final class SdkInfo {
    static final String VERSION = "1.0.0";

    public String getVersion() {
        return VERSION;
    }
}
