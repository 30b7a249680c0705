/*
 * Polyline handle whose getPoints returns the list held by its PolylineOptions, not a copy;
 * overlayLayer and id are kept by BaseOverlay.
 */
package com.amap.api.maps.model;

import com.amap.api.col.http.GlOverlayLayer;

import java.util.List;

/**
 * 折线
 */
public final class Polyline extends BaseOverlay {
    private final PolylineOptions options;

    public Polyline(GlOverlayLayer overlayLayer, PolylineOptions options, String id) {
        super(overlayLayer, id);
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
