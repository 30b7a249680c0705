/*
 * Delivers a touch event to every OnMapTouchListener registered in the listener manager under the
 * interface class's hash code.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

import java.util.List;

/**
 * 把触摸事件交给 OnMapTouchListener；返回是否有监听者收到
 */
public final class TouchHandler {
    private final AMapDelegate mapDelegate;
    private final Context context;
    private final AmapDelegateListenerManager listenerManager;
    private final GlOverlayLayer overlayLayer;

    public TouchHandler(AMapDelegate mapDelegate, Context context, AmapDelegateListenerManager listenerManager, GlOverlayLayer overlayLayer) {
        this.mapDelegate = mapDelegate;
        this.context = context;
        this.listenerManager = listenerManager;
        this.overlayLayer = overlayLayer;
    }

    public boolean onTouchEvent(MotionEvent event) {
        List<AMap.OnMapTouchListener> listeners = listenerManager.getListenerList(AMap.OnMapTouchListener.class.hashCode());
        if (listeners == null) return false;
        // The loop runs while holding the list's monitor, which guards against concurrent change
        // only if writers synchronize on the same list.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onTouch(event);
            }
            // Returns true when at least one listener exists, whatever the listeners did with the
            // event; an empty or missing list yields false.
            return !listeners.isEmpty();
        }
    }
}
