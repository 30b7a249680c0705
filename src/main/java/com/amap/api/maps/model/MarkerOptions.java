/*
 * Chained setters that collect a marker's position, title, snippet and drag flag, and turn them
 * into the JSON object the page receives.
 */
package com.amap.api.maps.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点标记选项
 */
public final class MarkerOptions implements Cloneable {
    private LatLng position;
    private String title;
    private String snippet;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public MarkerOptions clone() {
        try {
            return (MarkerOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** 送往页面的 JSON */
    public JSONObject toJson() {
        // A null position, title or snippet drops that key, since org.json removes a key put with
        // null; a NaN coordinate makes the JSON library throw, which comes out as
        // IllegalStateException.
        try {
            return new JSONObject().put("position", OverlayJson.point(position))
                    .put("title", title).put("snippet", snippet).put("draggable", draggable);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
