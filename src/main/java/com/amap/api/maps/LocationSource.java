/*
 * Location provider contract: activate receives a listener to push Location updates into, and
 * deactivate takes no argument.
 */
package com.amap.api.maps;

import android.location.Location;

/**
 * 定位来源：地图开启定位层时 activate，关闭时 deactivate
 */
public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
