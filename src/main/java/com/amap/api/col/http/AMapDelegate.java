/*
 * Declares the operations a map delegate must offer: camera moves, event listeners, adding and
 * removing overlays, the my-location layer, map type and layer switches, zoom and scale, and
 * access to the map views and the JsWorkerHost engine. In the shown code DefaultMapDelegate
 * creates the implementation, asks its engine to load the page in onCreate and calls destroy in
 * onDestroy. LocationManager draws its position marker and accuracy circle through addMarker and
 * addCircle and hands its fix handling to runOnMainThread. Many methods declare RemoteException,
 * so callers must catch or rethrow it.
 */
package com.amap.api.col.http;

import android.location.Location;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * 地图操作接口，实现为 MapDelegate
 */
public interface AMapDelegate {
    void refreshMap();

    /**
     * LocationManager passes each location fix's work here, so its marker and circle updates run
     * wherever this method schedules them.
     */
    void runOnMainThread(Runnable runnable);

    /**
     * DefaultMapDelegate calls load() on the returned host in onCreate, so it must be non-null as
     * soon as the delegate is constructed.
     */
    JsWorkerHost getEngine();

    void moveCamera(CameraUpdate update) throws RemoteException;

    void animateCamera(CameraUpdate update) throws RemoteException;

    void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) throws RemoteException;

    void setOnMapClickListener(AMap.OnMapClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(AMap.OnMapLongClickListener listener) throws RemoteException;

    void setOnMapTouchListener(AMap.OnMapTouchListener listener) throws RemoteException;

    void setOnMapReadyListener(AMap.OnMapReadyListener listener) throws RemoteException;

    void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);

    void setOnMarkerDragListener(AMap.OnMarkerDragListener listener) throws RemoteException;

    void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener) throws RemoteException;

    void setOnPolylineClickListener(AMap.OnPolylineClickListener listener);

    void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) throws RemoteException;

    Polyline addPolyline(PolylineOptions options) throws RemoteException;

    Polygon addPolygon(PolygonOptions options) throws RemoteException;

    Circle addCircle(CircleOptions options);

    /**
     * LocationManager calls this and addCircle on the first fix and keeps the returned objects to
     * move them on later fixes.
     */
    Marker addMarker(MarkerOptions options) throws RemoteException;

    ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) throws RemoteException;

    void removeOverlay(String id);

    void clearOverlays() throws RemoteException;

    void updateLocationOverlay() throws RemoteException;

    /**
     * DefaultMapDelegate calls this at most once per delegate, from onDestroy, and then drops its
     * reference.
     */
    void destroy();

    View getMapLayout() throws RemoteException;

    View getView();

    CameraPosition getCameraPosition() throws RemoteException;

    int getMapType() throws RemoteException;

    Location getMyLocation() throws RemoteException;

    MyLocationStyle getMyLocationStyle() throws RemoteException;

    void setMapType(int type);

    void setLocationSource(LocationSource source) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void setMyLocationStyle(MyLocationStyle style) throws RemoteException;

    void setZoomLevel(float zoomLevel);

    void setZoomStep(float step);

    float getZoomLevel();

    float getScale();

    void moveToBounds(LatLngBounds bounds);

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    void setSatelliteEnabled(boolean enabled);

    void setIndoorEnabled(boolean enabled);

    void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener);

    UiSettings getUiSettings() throws RemoteException;

    Projection getProjection() throws RemoteException;

    String getApprovalNumber();

    String getSiApprovalNumber();

    boolean dispatchTouchEvent(MotionEvent event);

    void runJsCallback(String id, String element, int acknowledgeTime);
}
