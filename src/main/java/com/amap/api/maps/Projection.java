/*
 * Wraps a ProjectionDelegate set at construction and exposes no methods of its own.
 */
package com.amap.api.maps;

import com.amap.api.col.http.ProjectionDelegate;

/**
 * 地图投影（坐标转换），实现在 ProjectionDelegate
 */
public final class Projection {
	private final ProjectionDelegate delegate;

	public Projection(ProjectionDelegate delegate) {
		this.delegate = delegate;
	}
}
