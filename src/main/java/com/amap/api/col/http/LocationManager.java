/*
 * Builds the my-location layer from ordinary overlays. The source pushes fixes into
 * onLocationChanged, which, through the delegate's runOnMainThread, creates one marker and one
 * accuracy circle on the first fix, moves them on later fixes, and then notifies the
 * OnMyLocationChangeListener instances. The enabled flag gates everything: the source is activated
 * only while enabled, fixes are ignored while disabled, and disabling removes both overlays, so
 * the next fix draws fresh ones.
 */
package com.amap.api.col.http;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位层：开启后从 LocationSource 取位置，画出位置点和精度圈，并通知 OnMyLocationChangeListener
 */
public final class LocationManager implements LocationSource.OnLocationChangedListener {
    private final AMapDelegate mapDelegate;
    private final AmapDelegateListenerManager listenerManager;
    private LocationSource source;
    private boolean enabled = false;
    private MyLocationStyle style = new MyLocationStyle();
    private Location myLocation;
    private Marker marker;
    private Circle circle;

    public LocationManager(AMapDelegate mapDelegate, AmapDelegateListenerManager listenerManager) {
        this.mapDelegate = mapDelegate;
        this.listenerManager = listenerManager;
    }

    public void setLocationSource(LocationSource source) {
        // While enabled, swapping sources deactivates the old one before activating the new one;
        // while disabled, the source is only stored.
        if (enabled && this.source != null) this.source.deactivate();
        this.source = source;
        if (enabled && source != null) source.activate(this);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Repeated calls with the same value return early, so a source is not activated or
        // deactivated twice.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (source != null) {
            if (enabled) source.activate(this);
            else source.deactivate();
        }
        if (!enabled) {
            if (marker != null) marker.remove();
            if (circle != null) circle.remove();
            marker = null;
            circle = null;
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return style;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /** 定位层覆盖物的 id */
    public String[] getOverlayIds() {
        List<String> ids = new ArrayList<>();
        if (marker != null) ids.add(marker.getId());
        if (circle != null) ids.add(circle.getId());
        // Holds zero, one or two ids, marker first.
        return ids.toArray(new String[0]);
    }

    @Override
    public void onLocationChanged(final Location location) {
        mapDelegate.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task, so a fix that arrives just before disabling is
                // dropped if the task runs after the flag is cleared.
                if (!enabled || location == null) return;
                myLocation = location;
                LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                try {
                    if (marker == null) {
                        marker = mapDelegate.addMarker(new MarkerOptions().position(position));
                        // The radius is the fix's accuracy in meters. Style colours are read only
                        // here, so a later setMyLocationStyle does not recolour an existing
                        // circle.
                        circle = mapDelegate.addCircle(new CircleOptions().center(position).radius(location.getAccuracy())
                                .fillColor(style.getRadiusFillColor()).strokeColor(style.getStrokeColor()));
                    } else {
                        marker.setPosition(position);
                        circle.setCenterAndRadius(position, location.getAccuracy());
                    }
                } catch (Exception e) {
                    // A drawing failure is logged, and the fix is still stored and passed to the
                    // listeners.
                    LogUtil.logError(e);
                }
                // Listeners are looked up by the hashCode of the listener interface class and
                // called in list order while holding the list's lock.
                List<AMap.OnMyLocationChangeListener> listeners = listenerManager.getListenerList(AMap.OnMyLocationChangeListener.class.hashCode());
                if (listeners != null) {
                    synchronized (listeners) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onMyLocationChange(location);
                        }
                    }
                }
            }
        });
    }
}
