/*
 * Holds global settings; isContainsJsMapAssets always returns true, because the flag is a
 * compile-time constant.
 */
package com.amap.api.maps;

/**
 * 地图全局设置
 */
public final class MapsInitializer {
	private static final boolean containsJsMapAssets = true;

	private MapsInitializer() {
	}

	/** 应用的 assets 是否带有地图页面（JsWorkerHost.ASSET_PAGE） */
	public static boolean isContainsJsMapAssets() {
		return containsJsMapAssets;
	}
}
