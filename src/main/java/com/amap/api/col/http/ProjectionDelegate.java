/*
 * Holds the map delegate and the JsWorkerHost engine for a Projection; it defines no methods of
 * its own.
 */
package com.amap.api.col.http;

/**
 * Projection 的实现方
 */
public final class ProjectionDelegate {
    private final AMapDelegate mapDelegate;
    private final JsWorkerHost engine;

    public ProjectionDelegate(AMapDelegate mapDelegate, JsWorkerHost engine) {
        this.mapDelegate = mapDelegate;
        this.engine = engine;
    }
}
