/*
 * Static helpers used by the options classes' toJson methods to turn coordinates into [longitude,
 * latitude] arrays, the reverse of LatLng's field order.
 */
package com.amap.api.maps.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 坐标转为页面使用的 [lng, lat] 数组
 */
final class OverlayJson {
    private OverlayJson() {
    }

    static JSONArray point(LatLng point) throws JSONException {
        // A null point yields null, so a list with a null entry gets a null slot.
        return point == null ? null : new JSONArray().put(point.longitude).put(point.latitude);
    }

    static JSONArray points(List<LatLng> points) throws JSONException {
        JSONArray array = new JSONArray();
        for (LatLng point : points) {
            array.put(point(point));
        }
        return array;
    }
}
