/*
 * Fixed-field description of one camera change: CHANGE_LATLNG fills only latLng, and
 * NEW_LATLNG_BOUNDS fills only bounds and padding, as CameraUpdateFactory builds them.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 一次相机改变，由 CameraUpdateFactory 生成
 */
public final class CameraUpdate {
	public static final int CHANGE_LATLNG = 1;
	public static final int NEW_LATLNG_BOUNDS = 2;

	public final int type;
	public final LatLng latLng;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(int type, LatLng latLng, LatLngBounds bounds, int padding) {
		this.type = type;
		this.latLng = latLng;
		this.bounds = bounds;
		this.padding = padding;
	}
}
