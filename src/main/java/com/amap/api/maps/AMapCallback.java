package com.amap.api.maps;

/**
 * 异步结果回调：下载或资源请求完成后，结果经 onCallback 交给调用方
 */
public interface AMapCallback<T> {
    /**
     * MapWebViewClient invokes this on the main thread, once per request.
     */
    void onCallback(T param);
}
