/*
 * Circle overlay backed by a CircleOptions instance that it changes in place; the getters read
 * from that instance.
 */
package com.amap.api.maps.model;

import com.amap.api.col.http.GlOverlayLayer;

/**
 * 圆
 */
public final class Circle extends BaseOverlay {
    private final CircleOptions options;

    public Circle(GlOverlayLayer overlayLayer, CircleOptions options, String id) {
        super(overlayLayer, id);
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    /** 圆心与半径一起送到页面 */
    public void setCenterAndRadius(LatLng center, double radius) {
        // Both setters chain on the shared options before the whole options JSON is sent, so the
        // page always receives center and radius together.
        options.center(center).radius(radius);
        overlayLayer.updateOverlay(id, options.toJson());
    }
}
