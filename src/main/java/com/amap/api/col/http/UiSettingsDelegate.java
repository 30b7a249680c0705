/*
 * Holds the map delegate that a UiSettings wraps, and nothing else.
 */
package com.amap.api.col.http;

/**
 * UiSettings 的实现方
 */
public final class UiSettingsDelegate {
    private final AMapDelegate mapDelegate;

    public UiSettingsDelegate(AMapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }
}
