/*
 * Marker handle that reads its title, snippet and position from the MarkerOptions it was created
 * with, and sends changes and info-window requests to the overlay layer under its id; overlayLayer
 * and id are kept by BaseOverlay.
 */
package com.amap.api.maps.model;

import com.amap.api.col.http.GlOverlayLayer;

/**
 * 点标记
 */
public final class Marker extends BaseOverlay {
    private final MarkerOptions options;

    public Marker(GlOverlayLayer overlayLayer, MarkerOptions options, String id) {
        super(overlayLayer, id);
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /**
     * Changes the same options object this handle holds, then resends its whole JSON so the layer
     * redraws the marker at the new point.
     */
    public void setPosition(LatLng position) {
        options.position(position);
        overlayLayer.updateOverlay(id, options.toJson());
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        overlayLayer.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        overlayLayer.hideInfoWindow(this);
    }
}
