/*
 * Lifecycle contract for a map container: the host sets a Context, gets an AMapDelegate bound to
 * an IAMapWebView, and forwards create, destroy, low-memory and save-state events.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.amap.api.maps.IAMapWebView;

/**
 * 地图容器的生命周期接口
 */
public interface MapFragmentDelegate {
    void setContext(Context context);

    AMapDelegate createMapDelegate(IAMapWebView webView) throws RemoteException;

    void onCreate() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;
}
