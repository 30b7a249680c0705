/*
 * Chained setters for a polyline's points, width and color, with the same structure as
 * PolygonOptions minus the fill color.
 */
package com.amap.api.maps.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 折线选项
 */
public final class PolylineOptions implements Cloneable {
    private ArrayList<LatLng> points = new ArrayList<>();
    /**
     * In toJson, width becomes strokeWeight and color becomes strokeColor, the same keys
     * PolygonOptions uses.
     */
    private float width = 10f;
    private int color = 0xff000000;

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Live list, not a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PolylineOptions clone() {
        try {
            PolylineOptions copy = (PolylineOptions) super.clone();
            // Copies the list so a cloned options object can take more points without adding them
            // to the original.
            copy.points = (ArrayList<LatLng>) points.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** 送往页面的 JSON */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("path", OverlayJson.points(points))
                    .put("strokeWeight", width).put("strokeColor", color);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
