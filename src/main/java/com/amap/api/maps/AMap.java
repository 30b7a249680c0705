/*
 * Public map facade handed to callers. It holds one AMapDelegate, forwards every call to it
 * unchanged, and declares the listener and adapter interfaces. Where the delegate method declares
 * RemoteException, the checked exception is rethrown as an unchecked IllegalStateException, so
 * callers never handle checked exceptions; other methods pass through directly. The type constants
 * are the int values MapTypeManager stores and compares against.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.col.http.AMapDelegate;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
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
 * 地图对象，由 AMapWrapper.getMapAsyn 交给调用方；每个方法转给 AMapDelegate
 */
public final class AMap {
	/**
	 * These are the map type values passed to setMapType; MapTypeManager.isSatelliteMode checks
	 * only MAP_TYPE_SATELLITE.
	 */
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NIGHT = 3;

	private final AMapDelegate delegate;

	/**
	 * The delegate is stored without a null check, so a null delegate surfaces as
	 * NullPointerException on the first forwarded call.
	 */
	public AMap(AMapDelegate delegate) {
		this.delegate = delegate;
	}

	public interface OnMapReadyListener {
		void onMapReady(AMap map);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	/**
	 * TouchHandler invokes every registered instance for each touch event; onTouch returns
	 * nothing, so listeners cannot consume the event.
	 */
	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		/** 返回 true 表示已处理，不再弹出信息窗、移动地图 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		void onPolylineClick(Polyline polyline);
	}

	public interface InfoWindowAdapter {
		/** 返回 null 时用默认信息窗 */
		View getInfoWindow(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	/**
	 * This pattern repeats throughout: a RemoteException from the delegate is rethrown as
	 * IllegalStateException with the original as its cause.
	 */
	public final CameraPosition getCameraPosition() {
		try {
			return delegate.getCameraPosition();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * moveCamera and animateCamera take a CameraUpdate from CameraUpdateFactory, whose type field
	 * marks whether latLng or bounds with padding is filled in.
	 */
	public final void moveCamera(CameraUpdate update) {
		try {
			delegate.moveCamera(update);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void animateCamera(CameraUpdate update) {
		try {
			delegate.animateCamera(update);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Unlike moveCamera, nothing is wrapped here, because the delegate method declares no checked
	 * exception.
	 */
	public final void moveToBounds(LatLngBounds bounds) {
		delegate.moveToBounds(bounds);
	}

	/**
	 * The zoom and scale setters and getters are forwarded unwrapped, because their delegate
	 * methods declare no checked exception.
	 */
	public final void setZoomLevel(float zoomLevel) {
		delegate.setZoomLevel(zoomLevel);
	}

	public final void setZoomStep(float step) {
		delegate.setZoomStep(step);
	}

	public final float getZoomLevel() {
		return delegate.getZoomLevel();
	}

	public final float getScale() {
		return delegate.getScale();
	}

	public final Marker addMarker(MarkerOptions options) {
		try {
			return delegate.addMarker(options);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Both the options list and the returned list pass straight through; moveToCenter is left for
	 * the delegate to act on.
	 */
	public final ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		try {
			return delegate.addMarkers(options, moveToCenter);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final Polyline addPolyline(PolylineOptions options) {
		try {
			return delegate.addPolyline(options);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final Polygon addPolygon(PolygonOptions options) {
		try {
			return delegate.addPolygon(options);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * addCircle, unlike the other add methods, has no RemoteException to wrap.
	 */
	public final Circle addCircle(CircleOptions options) {
		return delegate.addCircle(options);
	}

	/**
	 * Takes the same id that BaseOverlay.getId returns.
	 */
	public final void removeOverlay(String id) {
		delegate.removeOverlay(id);
	}

	/** 清除全部覆盖物 */
	public final void clear() {
		try {
			delegate.clearOverlays();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 清除覆盖物，定位层的除外 */
	public final void clear(boolean keepMyLocationOverlay) {
		// true routes only to updateLocationOverlay; false makes the same clearOverlays call as
		// clear().
		try {
			if (keepMyLocationOverlay) {
				delegate.updateLocationOverlay();
			} else {
				delegate.clearOverlays();
			}
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final int getMapType() {
		try {
			return delegate.getMapType();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * setMapType, setSatelliteEnabled and setIndoorEnabled forward unwrapped; MapTypeManager keeps
	 * the type in the same int form.
	 */
	public final void setMapType(int type) {
		delegate.setMapType(type);
	}

	public final void setTrafficEnabled(boolean enabled) {
		try {
			delegate.setTrafficEnabled(enabled);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setSatelliteEnabled(boolean enabled) {
		delegate.setSatelliteEnabled(enabled);
	}

	public final void setIndoorEnabled(boolean enabled) {
		delegate.setIndoorEnabled(enabled);
	}

	public final void setLocationSource(LocationSource source) {
		try {
			delegate.setLocationSource(source);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setMyLocationEnabled(boolean enabled) {
		try {
			delegate.setMyLocationEnabled(enabled);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setMyLocationStyle(MyLocationStyle style) {
		try {
			delegate.setMyLocationStyle(style);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final MyLocationStyle getMyLocationStyle() {
		try {
			return delegate.getMyLocationStyle();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final Location getMyLocation() {
		try {
			return delegate.getMyLocation();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The UiSettings and Projection returned by these getters are thin holders around
	 * UiSettingsDelegate and ProjectionDelegate.
	 */
	public final UiSettings getUiSettings() {
		try {
			return delegate.getUiSettings();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final Projection getProjection() {
		try {
			return delegate.getProjection();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Both approval numbers are read from the delegate on every call; neither is cached here.
	 */
	public final String getMapContentApprovalNumber() {
		return delegate.getApprovalNumber();
	}

	public final String getSatelliteImageApprovalNumber() {
		return delegate.getSiApprovalNumber();
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		try {
			delegate.setInfoWindowAdapter(adapter);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each listener setter hands the listener to the delegate as is, including null; what a null
	 * does is up to the delegate.
	 */
	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		try {
			delegate.setOnCameraChangeListener(listener);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		try {
			delegate.setOnMapClickListener(listener);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
		try {
			delegate.setOnMapLongClickListener(listener);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setOnMapTouchListener(OnMapTouchListener listener) {
		try {
			delegate.setOnMapTouchListener(listener);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The marker click, polyline click and location-change setters skip wrapping, because their
	 * delegate methods throw no checked exception.
	 */
	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		delegate.setOnMarkerClickListener(listener);
	}

	public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
		try {
			delegate.setOnMarkerDragListener(listener);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		try {
			delegate.setOnInfoWindowClickListener(listener);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
		delegate.setOnPolylineClickListener(listener);
	}

	public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		delegate.setOnMyLocationChangeListener(listener);
	}
}
