/*
 * Creates CameraUpdate values; the constructor is package-private, so outside this package these
 * factories are the only way to build one.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 生成 CameraUpdate
 */
public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	/** 移动地图中心到 latLng，缩放不变 */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(CameraUpdate.CHANGE_LATLNG, latLng, null, 0);
	}

	/** 让 bounds 留出 padding 像素的边距后充满地图 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(CameraUpdate.NEW_LATLNG_BOUNDS, null, bounds, padding);
	}
}
