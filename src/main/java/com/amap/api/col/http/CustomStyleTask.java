/*
 * Runs one custom style download as a Runnable and hands the result to a callback. The request is
 * built once in the constructor, run() executes it, and the result is passed on only when bytes
 * came back. release() drops the context and request so that later runs do nothing.
 */
package com.amap.api.col.http;

import android.content.Context;

import com.amap.api.maps.AMapCallback;

/**
 * 个性化地图样式工作线程
 *
 */
public final class CustomStyleTask implements Runnable {
    private CustomStyleRequest request;
    private AMapCallback<CustomStyleRequest.StyleData> callback;
    private final String styleId;
    private int retryCount = 0;
    private Context context;

    public CustomStyleTask(Context context, AMapCallback<CustomStyleRequest.StyleData> callback, String url, String styleId) {
        this.context = context;
        this.callback = callback;
        this.styleId = styleId;
        if (this.request == null) {
            this.request = new CustomStyleRequest(this.context, url);
        }
    }

    /**
     * The callback runs on whatever thread executes this task. Any Throwable is reported and
     * printed rather than rethrown, so a failed download gives no callback at all.
     */
    @Override
    public final void run() {
        try {
            if (request != null) {
                CustomStyleRequest.StyleData data = (CustomStyleRequest.StyleData) request.execute();
                // Empty results are skipped, so the callback never receives StyleData with null
                // bytes.
                if (data != null && data.data != null) {
                    data.styleId = styleId;
                    if (callback != null) {
                        callback.onCallback(data);
                    }
                }
            }
        } catch (Throwable e) {
            CrashReporter.reportError(e, "CustomStyleTask", "download customStyle");
            e.printStackTrace();
        }
    }

    /**
     * After release, run() sees a null request and returns without doing anything.
     */
    public final void release() {
        context = null;
        if (this.request != null) {
            this.request = null;
        }
    }
}
