/*
 * Receives events from the map's JavaScript side and turns them into native listener calls. Events
 * arrive either as @JavascriptInterface methods or as names routed through nativeCall. Each event
 * looks up listeners in AmapDelegateListenerManager, keyed by the listener interface's class
 * hashCode, and posts their calls to the main thread through the overlay layer's map delegate.
 * Marker drag events move the marker before listeners run. Camera changes update CameraManager at
 * once, before any listener is notified. A marker click that no listener consumes falls back to
 * showing the marker's info window and centring the camera on it.
 */
package com.autonavi.amap.mapcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.amap.api.col.http.ApprovalInitializer;
import com.amap.api.col.http.AppConfig;
import com.amap.api.col.http.CameraManager;
import com.amap.api.col.http.GlOverlayLayer;
import com.amap.api.col.http.JsWorkerHost;
import com.amap.api.col.http.LogUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.IAMapJsCallback;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

@SuppressLint("JavascriptInterface")
public class AMapJSCallBack implements IAMapJsCallback {

	private final AmapDelegateListenerManager listenerManager;
	private final CameraManager cameraManager;
	private final GlOverlayLayer glOverlayLayer;
	private final Context mContext;
	private final JsWorkerHost engine;

	/**
	 * glOverlayLayer serves both to resolve overlay ids and to reach the map delegate used for
	 * main-thread posting and camera moves.
	 */
	public AMapJSCallBack(Context mContext, AmapDelegateListenerManager listenerManager, GlOverlayLayer glOverlayLayer, CameraManager cameraManager, JsWorkerHost engine) {
		this.listenerManager = listenerManager;
		this.glOverlayLayer = glOverlayLayer;
		this.cameraManager = cameraManager;
		this.mContext = mContext;
		this.engine = engine;
	}

	/**
	 * Records the time of the first completed render.
	 */
	@JavascriptInterface
	public void onMapRenderComplete() {
		ApprovalInitializer.recordRenderTime(mContext, LogUtil.getTime("amap_3dmap_rendertime"));
		if (AppConfig.debug) {
			LogUtil.logMessage("JAVA-JS首屏渲染完成");
		}
	}

	/**
	 * The JavaScript side calls this once its code has loaded, which starts the worker host.
	 */
	@JavascriptInterface
	public void initWorker() {
		engine.initWorker();
		if (AppConfig.debug) {
			LogUtil.logMessage("JAVA-JS代码加载完成");
		}
	}

	/**
	 * Records launch time, then notifies ready listeners with a null map; AMapWrapper.getMapAsyn
	 * wraps its listener to replace the null with its own AMap.
	 */
	@JavascriptInterface
	public void onMapLoadComplete() {
		ApprovalInitializer.recordLaunchTime(mContext, LogUtil.getTime("amap_3dmap_launchtime"));
		// A listener list is found only under the hashCode of its interface class, so lists stored
		// under any other key are never notified.
		final List<AMap.OnMapReadyListener> listeners = listenerManager.getListenerList(AMap.OnMapReadyListener.class.hashCode());
		if (listeners != null) {
			// JavascriptInterface methods run on a WebView background thread, so listener calls
			// are posted to the main thread.
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The manager's lists are Collections.synchronizedList, whose lock is the
						// list itself. Holding it during the loop blocks concurrent add and remove
						// calls.
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onMapReady(null);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onMapClick(final double lat, final double lng) {
		final List<AMap.OnMapClickListener> listeners = listenerManager.getListenerList(AMap.OnMapClickListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onMapClick(new LatLng(lat, lng));
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onPolylineClick(String id) {
		// Ids that resolve to no overlay are dropped without notifying anyone.
		final BaseOverlay baseOverlay = glOverlayLayer.getOverlay(id);
		if (baseOverlay == null) {
			return;
		}

		final List<AMap.OnPolylineClickListener> listeners = listenerManager.getListenerList(AMap.OnPolylineClickListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								// The overlay found for this id is cast to Polyline; if the cast
								// fails, the Throwable handler catches and logs it.
								listeners.get(i).onPolylineClick((Polyline) baseOverlay);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onMarkerClick(String id) {
		final BaseOverlay baseOverlay = glOverlayLayer.getOverlay(id);
		if (baseOverlay == null) {
			return;
		}

		final List<AMap.OnMarkerClickListener> listeners = listenerManager.getListenerList(AMap.OnMarkerClickListener.class.hashCode());

		// With no listener list registered, the default tap behaviour runs directly on the calling
		// thread.
		if (listeners == null) {
			onMarkerTap((Marker) baseOverlay);
			return;
		}

		glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (listeners) {
						boolean hasConsumed = false;
						for (int i = 0; i < listeners.size(); i++) {
							// The |= operator does not short-circuit, so every listener is called
							// even after one returns true. The default tap is suppressed only if
							// at least one returned true.
							hasConsumed |= listeners.get(i).onMarkerClick((Marker) baseOverlay);
						}

						if (hasConsumed) {
							return;
						}
					}

					// Runs outside the synchronized block, so the list lock is not held while the
					// camera moves.
					onMarkerTap((Marker) baseOverlay);
				} catch (Throwable e) {
					e.printStackTrace();
					LogUtil.logError(e);
				}
			}
		});
	}

	@JavascriptInterface
	public void onMarkerDragstart(String id, double lat, double lng) {
		final BaseOverlay baseOverlay = glOverlayLayer.getOverlay(id);
		if (baseOverlay == null) {
			return;
		}

		// The marker is moved to the reported position first, so drag-start listeners already see
		// the new position.
		onMarkerDrag((Marker) baseOverlay, lat, lng);

		final List<AMap.OnMarkerDragListener> listeners = listenerManager.getListenerList(AMap.OnMarkerDragListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onMarkerDragStart((Marker) baseOverlay);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onMarkerDragging(String id, double lat, double lng) {
		final BaseOverlay baseOverlay = glOverlayLayer.getOverlay(id);
		if (baseOverlay == null) {
			return;
		}

		// As with drag start, the position is updated on every drag step before listeners are
		// posted.
		onMarkerDrag((Marker) baseOverlay, lat, lng);

		final List<AMap.OnMarkerDragListener> listeners = listenerManager.getListenerList(AMap.OnMarkerDragListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onMarkerDrag((Marker) baseOverlay);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onMarkerDragend(String id, double lat, double lng) {
		final BaseOverlay baseOverlay = glOverlayLayer.getOverlay(id);
		if (baseOverlay == null) {
			return;
		}

		// The final position is set before onMarkerDragEnd is delivered.
		onMarkerDrag((Marker) baseOverlay, lat, lng);

		final List<AMap.OnMarkerDragListener> listeners = listenerManager.getListenerList(AMap.OnMarkerDragListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onMarkerDragEnd((Marker) baseOverlay);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onMapChange(final double lat, final double lng, final float zoom, final float bearing, final float tilt) {
		// Updated synchronously on the bridge thread, so camera state reflects this change before
		// the queued listener calls run.
		if (cameraManager != null) {
			cameraManager.updateState(lat, lng, zoom, bearing, tilt);
		}

		final List<AMap.OnCameraChangeListener> listeners = listenerManager.getListenerList(AMap.OnCameraChangeListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						// One CameraPosition is built per event and shared by all listeners.
						CameraPosition position = CameraPosition.builder().target(new LatLng(lat, lng)).zoom(zoom).bearing(bearing).tilt(tilt).build();
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onCameraChange(position);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	/**
	 * Uses the same OnCameraChangeListener list as onMapChange but calls onCameraChangeFinish;
	 * CameraManager is not updated here.
	 */
	@JavascriptInterface
	public void onMapChangeFinish(final double lat, final double lng, final float zoom, final float bearing, final float tilt) {
		final List<AMap.OnCameraChangeListener> listeners = listenerManager.getListenerList(AMap.OnCameraChangeListener.class.hashCode());
		if (listeners != null) {
			glOverlayLayer.getMapDelegate().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						CameraPosition position = CameraPosition.builder().target(new LatLng(lat, lng)).zoom(zoom).bearing(bearing).tilt(tilt).build();
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								listeners.get(i).onCameraChangeFinish(position);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtil.logError(e);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void onMapBoundsChange(double swLat, double swLng, double neLat, double neLng) {
	}

	/**
	 * Default marker tap: shows the info window, then moves the camera to the marker's position. A
	 * failed camera move is only printed.
	 */
	private void onMarkerTap(final Marker marker) {
		marker.showInfoWindow();
		try {
			glOverlayLayer.getMapDelegate().moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures to set the position are printed and do not stop listener notification.
	 */
	private void onMarkerDrag(final Marker marker, final double lat, final double lng) {
		try {
			marker.setPosition(new LatLng(lat, lng));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only in debug mode, and only the text before the first colon is logged; for example, "tile:
	 * 12 loaded" logs "tile".
	 */
	@JavascriptInterface
	public void log(String str) {
		if(AppConfig.debug) {
			LogUtil.logMessage(str.contains(":") ? str.split(":")[0].trim() : str);
		}
	}

	/**
	 * Routes by method name to the handlers above, with params used by position. Coordinates must
	 * be boxed Double and zoom, bearing and tilt boxed Float, because other types fail the casts.
	 * A null name, or null params for a handler that needs them, does nothing.
	 */
	@JavascriptInterface
	@Override
	public void nativeCall(String method, Object[] params) {
		if(method == null)
			return;

		if("log".equals(method)){
			if(params != null){
				this.log(params[0].toString());
			}
		}
		else if("onMapRenderComplete".equals(method)){
			this.onMapRenderComplete();
		}
		else if("initWorker".equals(method)){
			this.initWorker();
		}
		else if("onMapLoadComplete".equals(method)){
			this.onMapLoadComplete();
		}
		else if("onMapClick".equals(method)){
			if(params != null){
				this.onMapClick((Double)params[0], (Double)params[1]);
			}
		}
		else if("onPolylineClick".equals(method)){
			if(params != null){
				this.onPolylineClick((String)params[0]);
			}
		}
		else if("onMarkerClick".equals(method)){
			if(params != null){
				this.onMarkerClick((String)params[0]);
			}
		}
		else if("onMarkerDragstart".equals(method)){
			if(params != null){
				this.onMarkerDragstart((String)params[0], (Double)params[1], (Double)params[2]);
			}
		}
		else if("onMarkerDragging".equals(method)){
			if(params != null){
				this.onMarkerDragging((String)params[0], (Double)params[1], (Double)params[2]);
			}
		}
		else if("onMarkerDragend".equals(method)){
			if(params != null){
				this.onMarkerDragend((String)params[0], (Double)params[1], (Double)params[2]);
			}
		}
		else if("onMapChange".equals(method)){
			if(params != null){
				this.onMapChange((Double)params[0], (Double)params[1], (Float)params[2], (Float)params[3], (Float)params[4]);
			}
		}
		else if("onMapChangeFinish".equals(method)){
			if(params != null){
				this.onMapChangeFinish((Double)params[0], (Double)params[1], (Float)params[2], (Float)params[3], (Float)params[4]);
			}
		}
		else if("onMapBoundsChange".equals(method)){
			if(params != null){
				this.onMapBoundsChange((Double)params[0], (Double)params[1], (Double)params[2], (Double)params[3]);
			}
		}
		else {
			// Unknown names go through log, so they appear only in debug mode.
			log(method + " not found!!! ");
		}
	}

}
