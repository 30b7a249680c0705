/*
 * Keeps a concurrent map from overlay id to overlay object and mirrors every change to the page
 * through JsWorkerHost. An overlay is registered before its add is sent, and updates are forwarded
 * only for ids the map holds. Removing a marker also asks the InfoWindowManager, when one is set,
 * to hide that marker's window. clearOverlays goes through removeOverlay, so each cleared overlay
 * takes the same hide-and-remove path.
 */
package com.amap.api.col.http;

import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 覆盖物图层：按 id 登记覆盖物，并经 JsWorkerHost 把每个覆盖物送到页面
 */
public final class GlOverlayLayer {
    private final AMapDelegate mapDelegate;
    private final JsWorkerHost engine;
    // 为页面取来的资源
    private final MapWebViewClient.ResourceLoader resourceLoader;
    private final Map<String, BaseOverlay> overlays = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    private InfoWindowManager infoWindowManager;

    public GlOverlayLayer(AMapDelegate mapDelegate, JsWorkerHost engine, MapWebViewClient.ResourceLoader resourceLoader) {
        this.mapDelegate = mapDelegate;
        this.engine = engine;
        this.resourceLoader = resourceLoader;
    }

    public AMapDelegate getMapDelegate() {
        return mapDelegate;
    }

    public void setInfoWindowManager(InfoWindowManager infoWindowManager) {
        this.infoWindowManager = infoWindowManager;
    }

    /** 类型前缀加序号，如 MARKER1 */
    public String createOverlayId(String prefix) {
        // One counter serves all prefixes: createOverlayId("MARKER") then
        // createOverlayId("CIRCLE") yields MARKER1 then CIRCLE2, so ids are unique within one
        // layer.
        return prefix + nextId.incrementAndGet();
    }

    /** 添加点标记前（调试时）记下它的位置与标题 */
    public void prepareMarker(MarkerOptions options) {
        if (AppConfig.debug) LogUtil.log("添加点标记: " + options.getPosition() + " " + options.getTitle());
    }

    public void addMarker(String id, Marker marker, MarkerOptions options) {
        add(id, marker, "marker", options.toJson());
    }

    public void addPolyline(String id, Polyline polyline, PolylineOptions options) {
        add(id, polyline, "polyline", options.toJson());
    }

    public void addPolygon(String id, Polygon polygon, PolygonOptions options) {
        add(id, polygon, "polygon", options.toJson());
    }

    public void addCircle(String id, Circle circle, CircleOptions options) {
        add(id, circle, "circle", options.toJson());
    }

    private void add(String id, BaseOverlay overlay, String type, JSONObject json) {
        // ConcurrentHashMap rejects null keys, so id must be non-null. An existing id is replaced
        // in the map, and the page receives another addOverlay for it.
        overlays.put(id, overlay);
        engine.addOverlay(type, id, json);
    }

    public BaseOverlay getOverlay(String id) {
        // The null check matters because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return id == null ? null : overlays.get(id);
    }

    public void updateOverlay(String id, JSONObject json) {
        // Ids never added, or already removed, are ignored instead of being sent to the page.
        if (overlays.containsKey(id)) {
            engine.updateOverlay(id, json);
        }
    }

    public void removeOverlay(String id) {
        // remove returns null for unknown ids, so removing the same id twice sends only one
        // removeOverlay to the page.
        BaseOverlay overlay = overlays.remove(id);
        if (overlay != null) {
            if (overlay instanceof Marker) hideInfoWindow((Marker) overlay);
            engine.removeOverlay(id);
        }
    }

    /** 清除覆盖物，keepIds 中的除外（null 表示全部清除） */
    public void clearOverlays(String[] keepIds) {
        // With keepIds {"MARKER1"}, every other overlay is removed and MARKER1 stays registered
        // and on the page.
        List<String> keep = keepIds == null ? new ArrayList<String>() : Arrays.asList(keepIds);
        // Loops over a snapshot of the keys because removeOverlay shrinks the map during the loop.
        for (String id : new ArrayList<>(overlays.keySet())) {
            if (!keep.contains(id)) {
                removeOverlay(id);
            }
        }
    }

    public void showInfoWindow(Marker marker) {
        // Does nothing until setInfoWindowManager has been called.
        if (infoWindowManager != null) infoWindowManager.showInfoWindow(marker);
    }

    public void hideInfoWindow(Marker marker) {
        if (infoWindowManager != null) infoWindowManager.hideInfoWindow(marker);
    }
}
