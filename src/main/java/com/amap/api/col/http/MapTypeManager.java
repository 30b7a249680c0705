/*
 * Keeps the current map type, starting at AMap.MAP_TYPE_NORMAL, and forwards every change to the
 * JsWorkerHost engine; isSatelliteMode only compares against the satellite constant.
 */
package com.amap.api.col.http;

import android.content.Context;

import com.amap.api.maps.AMap;

/**
 * 地图类型（AMap.MAP_TYPE_*），设定后送到页面
 */
public final class MapTypeManager {
    private final AMapDelegate mapDelegate;
    private final Context context;
    private final JsWorkerHost engine;
    private int mapType = AMap.MAP_TYPE_NORMAL;

    public MapTypeManager(AMapDelegate mapDelegate, Context context, JsWorkerHost engine) {
        this.mapDelegate = mapDelegate;
        this.context = context;
        this.engine = engine;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        // The value is stored before forwarding, so getMapType reports the new type even if the
        // engine call throws.
        mapType = type;
        engine.setMapType(type);
    }

    public boolean isSatelliteMode() {
        return mapType == AMap.MAP_TYPE_SATELLITE;
    }
}
