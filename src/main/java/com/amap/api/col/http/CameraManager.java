/*
 * Holds the camera state the page last reported and hands out snapshots of it under the instance
 * lock. updateState overwrites position, zoom, bearing and tilt and bumps the counter that
 * getCameraStatus exposes. setZoomLevel and setZoomStep change only the local zoom until the next
 * report replaces it.
 */
package com.amap.api.col.http;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 相机状态：页面每次报告地图变化（updateState）时记下的位置、缩放级别与比例尺
 */
public final class CameraManager {
    /** 相机状态；value 是页面报告过的状态次数，随相机指令送回页面，页面据此知道指令基于哪一次状态 */
    public static final class CameraStatus {
        public final int value;

        CameraStatus(int value) {
            this.value = value;
        }
    }

    // 赤道周长（米）
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final AMapDelegate mapDelegate;
    private final GlOverlayLayer overlayLayer;
    private LatLng target;
    private float zoomLevel = 10f;
    private float zoomStep = 0f;
    private float bearing;
    private float tilt;
    private int updates = 0;

    public CameraManager(AMapDelegate mapDelegate, GlOverlayLayer overlayLayer) {
        this.mapDelegate = mapDelegate;
        this.overlayLayer = overlayLayer;
    }

    public synchronized void updateState(double lat, double lng, float zoom, float bearing, float tilt) {
        this.target = new LatLng(lat, lng);
        this.zoomLevel = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
        // Only page reports advance this count; local zoom changes leave it alone.
        updates++;
    }

    public synchronized CameraPosition getCameraPosition() {
        // Before the first updateState the target is null and zoom is the default 10.
        return new CameraPosition(target, zoomLevel, tilt, bearing);
    }

    public synchronized CameraStatus getCameraStatus() {
        return new CameraStatus(updates);
    }

    public synchronized float getZoomLevel() {
        return zoomLevel;
    }

    public synchronized void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /** 在当前级别上放大（正）或缩小（负）step 级 */
    public synchronized void setZoomStep(float step) {
        this.zoomStep = step;
        // Relative change: with level 10, setZoomStep(-2) leaves level 8 and records -2 as the
        // last step.
        this.zoomLevel += step;
    }

    public synchronized float getZoomStep() {
        return zoomStep;
    }

    /** 比例尺：当前中心纬度上每像素代表的米数 */
    public synchronized float getScale() {
        double lat = target == null ? 0 : target.latitude;
        // Ground width of the world at this latitude divided by its pixel width 256·2^zoom; at
        // latitude 0 and zoom 10 that is 40075016.686 / 262144 ≈ 152.9 m per pixel, and at
        // latitude 60 about half that.
        return (float) (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoomLevel + 8));
    }
}
