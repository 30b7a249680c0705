/*
 * Immutable coordinate pair in degrees; the overlay options and bounds read its public final
 * fields directly, and toString only formats it for logs.
 */
package com.amap.api.maps.model;

/**
 * 经纬度坐标（度）
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
