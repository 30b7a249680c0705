/*
 * Wraps a UiSettingsDelegate set at construction and exposes no methods of its own.
 */
package com.amap.api.maps;

import com.amap.api.col.http.UiSettingsDelegate;

/**
 * 地图界面设置，实现在 UiSettingsDelegate
 */
public final class UiSettings {
	private final UiSettingsDelegate delegate;

	public UiSettings(UiSettingsDelegate delegate) {
		this.delegate = delegate;
	}
}
