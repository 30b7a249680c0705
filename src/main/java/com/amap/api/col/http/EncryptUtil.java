/*
 * Looks up the map key in the app's own manifest meta-data on every call, without caching it.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 地图 key：取自 AndroidManifest.xml 中 com.amap.api.v2.apikey 的 meta-data
 */
public final class EncryptUtil {
    private static final String KEY_NAME = "com.amap.api.v2.apikey";

    private EncryptUtil() {
    }

    /**
     * @return 地图 key；未配置时为空串
     */
    public static String getApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, and getString
            // returns null for an absent key; both fall through to the empty result.
            if (info.metaData != null) {
                String key = info.metaData.getString(KEY_NAME);
                if (key != null) {
                    return key;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(e);
        }
        return "";
    }
}
