/*
 * Fluent builder for circle settings whose setters return this. It is cloneable by shallow copy
 * and serialized to JSON for the page.
 */
package com.amap.api.maps.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圆选项，半径以米计
 */
public final class CircleOptions implements Cloneable {
    private LatLng center;
    private double radius;
    /**
     * Defaults are a stroke width of 10, an opaque black stroke and a fully transparent fill;
     * colors are ARGB ints.
     */
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private int fillColor = 0x00000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public CircleOptions clone() {
        try {
            // Shallow copy: the clone shares the same center LatLng object, while primitive fields
            // are copied.
            return (CircleOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            // This is unreachable, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** 送往页面的 JSON */
    public JSONObject toJson() {
        try {
            // Colors are written as signed ints; for example, the default 0xff000000 serializes as
            // -16777216.
            return new JSONObject().put("center", OverlayJson.point(center)).put("radius", radius)
                    .put("strokeWeight", strokeWidth).put("strokeColor", strokeColor).put("fillColor", fillColor);
        } catch (JSONException e) {
            // JSONObject.put throws for non-finite numbers, so a NaN or infinite radius or stroke
            // width ends up here.
            throw new IllegalStateException(e);
        }
    }
}
