/*
 * Runs a map on top of a web view and forwards the public map calls to helpers built in the
 * constructor. The constructor creates the JS engine host, the overlay layer, and the camera,
 * info-window, location, map-type and touch helpers, then registers a JS callback object with the
 * web view. Camera moves and layer toggles go to the engine, and new overlays are cloned and
 * handed to the overlay layer under a generated id. Listeners sit in one listener manager that the
 * JS callback, location manager and touch handler also hold. Once destroy sets the destroyed flag,
 * refresh messages and several setters do nothing.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapCallback;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.IAMapWebView;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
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
import com.autonavi.amap.mapcore.AMapJSCallBack;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

import java.util.ArrayList;

/**
 * AMap对象
 */
public final class MapDelegate implements AMapDelegate {
    /**
     * Holds the application context taken from the constructor argument, not the passed context
     * itself, and every helper built here receives this one.
     */
    private final Context context;
    /**
     * May be null: the constructor then skips registering the JS bridge and web view client, and
     * getView returns null.
     */
    private final IAMapWebView webView;

    // 事件、回调等监听器管理器
    private AmapDelegateListenerManager listenerManager = new AmapDelegateListenerManager();

    // JS引擎
    private final JsWorkerHost engine;

    private CameraManager cameraManager;
    private InfoWindowManager infoWindowManager;

    // 覆盖物管理器（管理图层、覆盖物等）
    private GlOverlayLayer overlayManager;

    // 地图类型管理器
    private MapTypeManager mapTypeManager;

    // 定位管理器
    private LocationManager locationManager;

    // 以"amapjs"注册到WebView的JS回调对象
    private final AMapJSCallBack jsCallBack;

    /**
     * Serves web view page loads, supplies the resource loader the overlay layer is built with,
     * and handles the resource requests made by runJsCallback.
     */
    private final MapWebViewClient webViewClient;

    private final int apiLevel = 1;

    // 主线程处理
    protected final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Only message code 1 is handled, and it turns back into refreshMap on the main thread;
        // after destroy every message is dropped before the switch.
        @Override
        public final void handleMessage(Message msg) {
            if (!destroyed) {
                switch (msg.what) {
                    case 1:
                        refreshMap();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Set only once the auth thread has started, so a start that throws leaves it false.
     */
    private boolean authStarted = false;

    // 权限认证线程
    private Thread authThread;

    // 顶层布局
    private MapLayout mapLayout;

    private TouchHandler touchHandler;

    // 地图UI设置
    private UiSettings uiSettings;

    // 地图的投影接口实现, 用于转化坐标系
    private Projection projection;

    /**
     * Set first in destroy and checked by the handler, setInfoWindowAdapter and the location
     * setters so they stop acting on a torn-down map.
     */
    private boolean destroyed = false;

    /**
     * Construction order matters: each helper is given objects built before it, so moving a line
     * above its dependencies would pass null into that helper.
     */
    public MapDelegate(IAMapWebView webView, Context context) {
        if (AppConfig.debug) LogUtil.log("JAVA对象初始化:");

        this.context = context.getApplicationContext();

        // 在各组件对象初始化前设定
        this.webView = webView;

        // 记录设备像素密度
        DisplayUtil.setDensity(this.context.getResources().getDisplayMetrics().density);
        // Built before the engine because the overlay layer below needs its resource loader.
        webViewClient = new MapWebViewClient(this.context);

        // 权限认证
        if (authThread == null) {
            // The auth thread gets this delegate and is started here; a failure to start is logged
            // and construction carries on without it.
            authThread = new AuthThread(this.context, this);
            if (!authStarted) {
                try {
                    authThread.setName("AuthThread");
                    authThread.start();
                    authStarted = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil.logError(e);
                }
            }
        }
        
        // 创建引擎、图层管理器及回调
        engine = new JsWorkerHost(this.webView, MapsInitializer.isContainsJsMapAssets());
        // The overlay layer must exist before the camera manager and the JS callback, which both
        // take it.
        overlayManager = new GlOverlayLayer(this, this.engine, webViewClient.getResourceLoader());
        this.cameraManager = new CameraManager(this, this.overlayManager);
        jsCallBack = new AMapJSCallBack(this.context, listenerManager, overlayManager, cameraManager, this.engine);

        if (this.webView != null) {
            // The callback object becomes reachable from page scripts under the name "amapjs"; the
            // client is set in the same null-guarded block.
            this.webView.addAMapJavascriptInterface(jsCallBack, "amapjs");
            this.webView.setWebViewClient(webViewClient);
        }

        // 创建顶层布局
        mapLayout = new MapLayout(this.context, this, this.overlayManager);

        // 构造InfoWindowManager
        infoWindowManager = new InfoWindowManager(this.context);
        // The info window manager needs the layout before the overlay layer is given it, so
        // overlays can show windows inside that layout.
        infoWindowManager.setMapLayout(mapLayout);
        overlayManager.setInfoWindowManager(this.infoWindowManager);

        // These helpers share the same engine, listener manager and overlay layer as the JS
        // callback, so state changed through one is seen by the others.
        uiSettings = new UiSettings(new UiSettingsDelegate(this));
        projection = new Projection(new ProjectionDelegate(this, engine));
        locationManager = new LocationManager(this, this.listenerManager);
        mapTypeManager = new MapTypeManager(this, this.context, this.engine);
        touchHandler = new TouchHandler(this, this.context, this.listenerManager, this.overlayManager);

        if (AppConfig.debug) LogUtil.log("JAVA对象初始化完成:");
    }

    /**
     * Refreshes the engine on the main thread; from another thread it sends message 1, whose
     * handler calls this method again on the main thread, where the direct branch runs.
     */
    @Override
    public final void refreshMap() {
        if (engine != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                engine.refresh();
            } else {
                // After destroy this message is still queued but the handler drops it.
                mainHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 在主线程执行
     */
    @Override
    public final void runOnMainThread(Runnable runnable) {
        // A null runnable is ignored. A runnable posted from another thread goes to the runnable's
        // own callback path, not handleMessage, so the destroyed check does not stop it.
        if (runnable != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    @Override
    public final JsWorkerHost getEngine() {
        return engine;
    }

    @Override
    public final void moveCamera(CameraUpdate update) throws RemoteException {
        if (engine != null) {
            // The false flag means an instant move; the current camera status value is passed so
            // the engine knows the state it starts from.
            engine.changeCamera(update, false, this.cameraManager.getCameraStatus().value);
        }
    }

    @Override
    public final void animateCamera(CameraUpdate update) throws RemoteException {
        if (engine != null) {
            // Same call as moveCamera with the animate flag set to true.
            engine.changeCamera(update, true, this.cameraManager.getCameraStatus().value);
        }
    }

    /**
     * Each listener setter stores its listener in the shared manager under the hash code of that
     * listener interface's class, so each listener type has its own key.
     */
    @Override
    public final void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnCameraChangeListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnMapClickListener(AMap.OnMapClickListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapClickListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnMapLongClickListener(AMap.OnMapLongClickListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapLongClickListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnMapTouchListener(AMap.OnMapTouchListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapTouchListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnMapReadyListener(AMap.OnMapReadyListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapReadyListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMarkerClickListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnMarkerDragListener(AMap.OnMarkerDragListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMarkerDragListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener) throws RemoteException {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnInfoWindowClickListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setOnPolylineClickListener(AMap.OnPolylineClickListener listener) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnPolylineClickListener.class.hashCode(), listener);
        }
    }

    @Override
    public final void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) throws RemoteException {
        if (destroyed || this.infoWindowManager == null) return;

        this.infoWindowManager.setInfoWindowAdapter(adapter);
    }

    @Override
    public final Polyline addPolyline(PolylineOptions polylineOptions) throws RemoteException {
        // Only the clone is handed to the polyline and the overlay layer, so later changes to the
        // caller's options object do not reach this polyline.
        PolylineOptions opts = polylineOptions.clone();
        String id = overlayManager.createOverlayId("POLYLINE");
        Polyline p = new Polyline(overlayManager, opts, id);
        overlayManager.addPolyline(id, p, opts);
        return p;
    }

    @Override
    public final Polygon addPolygon(PolygonOptions options) throws RemoteException {
        PolygonOptions opts = options.clone();
        String id = overlayManager.createOverlayId("POLYGON");
        Polygon p = new Polygon(overlayManager, opts, id);
        overlayManager.addPolygon(id, p, opts);
        return p;
    }

    @Override
    public final Circle addCircle(CircleOptions options) {
        CircleOptions opts = options.clone();
        String id = overlayManager.createOverlayId("CIRCLE");
        Circle c = new Circle(overlayManager, opts, id);
        overlayManager.addCircle(id, c, opts);
        return c;
    }

    @Override
    public final Marker addMarker(MarkerOptions markerOptions) throws RemoteException {
        // A null options object yields null and adds nothing.
        if (markerOptions == null) return null;

        MarkerOptions opts = markerOptions.clone();
        // prepareMarker works on the clone, so what it sets reaches the marker and the caller's
        // object stays as passed.
        overlayManager.prepareMarker(opts);
        String id = overlayManager.createOverlayId("MARKER");
        Marker m = new Marker(overlayManager, opts, id);
        overlayManager.addMarker(id, m, opts);
        return m;
    }

    @Override
    public final ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> markerOptionlist, boolean moveToCenter) throws RemoteException {
        try {
            ArrayList<Marker> markerList = new ArrayList<>();
            LatLngBounds.Builder builder = LatLngBounds.builder();

            // Null entries are skipped. Each other entry is added through addMarker, and its
            // position, when set, widens the bounds used for the optional camera move.
            for (int i = 0; i < markerOptionlist.size(); i++) {
                final MarkerOptions opts = markerOptionlist.get(i);
                if (markerOptionlist.get(i) != null) {
                    Marker marker = addMarker(opts);
                    markerList.add(marker);
                    if (opts.getPosition() != null) {
                        builder.include(opts.getPosition());
                    }
                }
            }

            // The camera moves only when asked to and at least one marker was added. It fits all
            // collected positions with a padding of 50; for example, two markers give a box
            // spanning both points.
            if (moveToCenter && markerList.size() > 0) {
                moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }

            return markerList;
        } catch (Throwable e) {
            LogUtil.logError(e);
            return null;
        }
    }

    @Override
    public final void removeOverlay(String id) {
        overlayManager.removeOverlay(id);
    }

    @Override
    public final void clearOverlays() throws RemoteException {
        overlayManager.clearOverlays(null);
    }

    /**
     * 清除覆盖物，定位管理器给出的覆盖物除外
     *
     * @throws RemoteException
     */
    @Override
    public final void updateLocationOverlay() throws RemoteException {
        // The location manager's overlay ids are passed as the set to keep; with no location
        // manager, the same null argument as clearOverlays is used.
        if (locationManager != null) {
            overlayManager.clearOverlays(locationManager.getOverlayIds());
        } else {
            overlayManager.clearOverlays(null);
        }
    }

    @Override
    public final void destroy() {
        // Raised before teardown so handler messages arriving during or after it are dropped.
        destroyed = true;

        // Overlays are cleared while the engine still exists, then the engine is destroyed.
        overlayManager.clearOverlays(null);
        engine.destroy();
    }

    @Override
    public final View getMapLayout() throws RemoteException {
        return mapLayout;
    }

    @Override
    public final View getView() {
        View view = null;
        // The web view interface is returned as a View only when the implementation is one;
        // otherwise the result is null.
        if (webView instanceof View) {
            view = (View) webView;
        }
        return view;
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        return cameraManager.getCameraPosition();
    }

    @Override
    public final int getMapType() throws RemoteException {
        // Falls back to the normal map type when there is no type manager.
        return mapTypeManager != null ? mapTypeManager.getMapType() : AMap.MAP_TYPE_NORMAL;
    }

    @Override
    public final Location getMyLocation() throws RemoteException {
        return this.locationManager != null ? this.locationManager.getMyLocation() : null;
    }

    @Override
    public final MyLocationStyle getMyLocationStyle() throws RemoteException {
        return locationManager != null ? locationManager.getMyLocationStyle() : null;
    }

    @Override
    public final void setMapType(int type) {
        if (mapTypeManager != null) {
            mapTypeManager.setMapType(type);
        }
    }

    @Override
    public final void setLocationSource(LocationSource source) throws RemoteException {
        if (!destroyed) {
            locationManager.setLocationSource(source);
        }
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
        if (!destroyed) {
            locationManager.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public final void setMyLocationStyle(MyLocationStyle myLocationStyle) throws RemoteException {
        if (!destroyed) {
            locationManager.setMyLocationStyle(myLocationStyle);
        }
    }

    @Override
    public final void setZoomLevel(float zoomLevel) {
        this.cameraManager.setZoomLevel(zoomLevel);
        // The engine is given the scale and zoom read back from the camera manager after the
        // update, not the raw argument, so both hold the same values.
        engine.updateZoom(this.cameraManager.getScale(), this.cameraManager.getZoomLevel());
    }

    @Override
    public final void setZoomStep(float step) {
        this.cameraManager.setZoomStep(step);
        engine.updateZoom(this.cameraManager.getScale(), this.cameraManager.getZoomLevel());
    }

    @Override
    public final float getZoomLevel() {
        return this.cameraManager.getZoomLevel();
    }

    @Override
    public final float getScale() {
        return cameraManager.getScale();
    }

    @Override
    public final void moveToBounds(LatLngBounds northeastSouthwest) {
        // A null bounds is ignored; otherwise the engine gets the northeast and southwest corners.
        if (northeastSouthwest != null) {
            engine.setBounds(northeastSouthwest.northeast, northeastSouthwest.southwest);
        }
    }

    @Override
    public final void setTrafficEnabled(boolean traffic) throws RemoteException {
        engine.setTrafficEnabled(traffic);
    }

    @Override
    public final void setSatelliteEnabled(boolean satellite) {
        engine.setSatelliteEnabled(satellite);
    }

    @Override
    public final void setIndoorEnabled(boolean indoor) {
        engine.setIndoorEnabled(indoor);
    }

    @Override
    public final void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener onMyLocationChangeListener) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMyLocationChangeListener.class.hashCode(),
                    onMyLocationChangeListener);
        }
    }

    @Override
    public final UiSettings getUiSettings() throws RemoteException {
        return uiSettings;
    }

    @Override
    public final Projection getProjection() throws RemoteException {
        return projection;
    }

    @Override
    public final String getApprovalNumber() {
        // No number is given without a map type manager or while in satellite mode.
        if (mapTypeManager == null || mapTypeManager.isSatelliteMode()) return null;

        String defaultMcApprovalNumber = "GS(2019)6379号";

        // Loading happens first so the preference read below can see a freshly stored value.
        ApprovalInitializer.loadMcApprovalNumber(this.context);
        String approvalMcNumber = (String) PreferenceUtil.get(this.context,
                "approval_number", "mc", "");
        // A missing or empty stored value keeps the built-in default string.
        if (!TextUtils.isEmpty(approvalMcNumber)) {
            defaultMcApprovalNumber = approvalMcNumber;
        }

        return defaultMcApprovalNumber;
    }

    @Override
    public final String getSiApprovalNumber() {
        String defaultSiApprovalNumber = "GS(2020)617号";
        // Unlike getApprovalNumber, this always returns a value and does not check the map mode;
        // the stored "si" value replaces the default only when it is non-empty.
        ApprovalInitializer.loadSiApprovalNumber(this.context);
        String approvalSiNumber = (String) PreferenceUtil.get(this.context,
                "approval_number", "si", "");
        if (!TextUtils.isEmpty(approvalSiNumber)) {
            defaultSiApprovalNumber = approvalSiNumber;
        }
        return defaultSiApprovalNumber;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The touch handler's result is returned as whether the event was consumed.
        return this.touchHandler.onTouchEvent(motionEvent);
    }

    @Override
    public final void runJsCallback(String id, String element, int acknowledgeTime) {
        if (this.webViewClient != null) {
            // The resource request is acknowledged through the callback; the engine reloads only
            // when the callback reports true.
            this.webViewClient.requestResource(id, element, acknowledgeTime, new AMapCallback() {
                @Override
                public void onCallback(Object param) {
                    // The parameter must be a Boolean: any other type fails the cast, and null
                    // fails the unboxing.
                    if ((Boolean) param) {
                        engine.reload();
                    }
                }
            });
        }
    }
}
