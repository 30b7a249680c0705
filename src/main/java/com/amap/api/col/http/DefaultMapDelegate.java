/*
 * Drives one map delegate through the fragment lifecycle. setContext must run before
 * createMapDelegate, since the context is handed to the new MapDelegate, and onCreate and
 * onDestroy do nothing until a delegate exists.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.amap.api.maps.IAMapWebView;

/**
 * MapFragmentDelegate 的实现：建 MapDelegate，onCreate 时载入地图页面，onDestroy 时销毁
 */
public final class DefaultMapDelegate implements MapFragmentDelegate {
    // 调用方给出的容器类型，只作记录
    private final int type;
    private Context context;
    private AMapDelegate mapDelegate;

    public DefaultMapDelegate(int type) {
        this.type = type;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public AMapDelegate createMapDelegate(IAMapWebView webView) throws RemoteException {
        mapDelegate = new MapDelegate(webView, context);
        return mapDelegate;
    }

    @Override
    public void onCreate() throws RemoteException {
        if (mapDelegate != null) {
            mapDelegate.getEngine().load();
        }
    }

    @Override
    public void onDestroy() throws RemoteException {
        if (mapDelegate != null) {
            mapDelegate.destroy();
            // Clearing the field makes a second onDestroy a no-op and stops a later onCreate from
            // loading a destroyed delegate's page.
            mapDelegate = null;
        }
    }

    /** 地图画在网页里，由网页自行管理内存，这里没有要释放的 */
    @Override
    public void onLowMemory() throws RemoteException {
    }

    /** 地图状态都在网页中，没有要存的 */
    @Override
    public void onSaveInstanceState(Bundle bundle) throws RemoteException {
    }
}
