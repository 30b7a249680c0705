/*
 * Holds the two ARGB colors for the accuracy circle of the location dot; both setters return this
 * for chaining.
 */
package com.amap.api.maps.model;

/**
 * 定位蓝点样式：精度圈的填充色与边框色
 */
public final class MyLocationStyle {
    /**
     * Same RGB as the stroke but with alpha 0x1a instead of 0xff, so the fill is mostly
     * transparent.
     */
    private int radiusFillColor = 0x1a3c8cff;
    private int strokeColor = 0xff3c8cff;

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
