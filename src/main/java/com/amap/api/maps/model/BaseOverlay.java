/*
 * Base for map overlays. Each holds its layer and an id; remove asks the layer to drop that id,
 * and subclasses send updates through the same layer by id.
 */
package com.amap.api.maps.model;

import com.amap.api.col.http.GlOverlayLayer;

/**
 * 覆盖物基类：以 id 登记在图层中，改动经图层送到页面
 */
public abstract class BaseOverlay {
    protected final GlOverlayLayer overlayLayer;
    protected final String id;

    protected BaseOverlay(GlOverlayLayer overlayLayer, String id) {
        this.overlayLayer = overlayLayer;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        overlayLayer.removeOverlay(id);
    }
}
