/*
 * Chained setters for a polygon's vertices, stroke width, stroke color and fill color, plus a JSON
 * form for the page. Vertices build up in call order across add calls. clone gives the copy its
 * own vertex list, so adding to one does not change the other.
 */
package com.amap.api.maps.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多边形选项
 */
public final class PolygonOptions implements Cloneable {
    private ArrayList<LatLng> points = new ArrayList<>();
    private float strokeWidth = 10f;
    /**
     * Colors are ARGB ints; 0xff000000 is opaque black and goes into the JSON as the signed value
     * -16777216.
     */
    private int strokeColor = 0xff000000;
    private int fillColor = 0xff000000;

    public PolygonOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * Returns the live list, so callers that modify it change what later toJson and clone calls
     * see.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PolygonOptions clone() {
        try {
            PolygonOptions copy = (PolygonOptions) super.clone();
            // Without this line the copy would share the original's ArrayList; the LatLng elements
            // themselves stay shared.
            copy.points = (ArrayList<LatLng>) points.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** 送往页面的 JSON */
    public JSONObject toJson() {
        try {
            // The stroke width goes out under the key strokeWeight.
            return new JSONObject().put("path", OverlayJson.points(points)).put("strokeWeight", strokeWidth)
                    .put("strokeColor", strokeColor).put("fillColor", fillColor);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
