/*
 * Polygon handle whose getPoints returns the list held by its PolygonOptions, not a copy;
 * overlayLayer and id are kept by BaseOverlay.
 */
package com.amap.api.maps.model;

import com.amap.api.col.http.GlOverlayLayer;

import java.util.List;

/**
 * 多边形
 */
public final class Polygon extends BaseOverlay {
    private final PolygonOptions options;

    public Polygon(GlOverlayLayer overlayLayer, PolygonOptions options, String id) {
        super(overlayLayer, id);
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
