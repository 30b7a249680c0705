/*
 * Background check, run once the thread is started, that the app's manifest declares a map key; an
 * empty or missing key only produces a logged AMapException.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.text.TextUtils;

/**
 * 检查地图 key：manifest 中没有配置时经 LogUtil 报错（不做服务端鉴权）
 */
public final class AuthThread extends Thread {
    private final Context context;
    private final AMapDelegate mapDelegate;

    public AuthThread(Context context, AMapDelegate mapDelegate) {
        this.context = context;
        this.mapDelegate = mapDelegate;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(EncryptUtil.getApiKey(context))) {
            LogUtil.logError(new AMapException("未配置地图 key（meta-data com.amap.api.v2.apikey）"));
        }
    }
}
