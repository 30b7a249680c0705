/*
 * Receives page calls as a method name plus an array of arguments.
 */
package com.amap.api.maps;

/**
 * 页面调用本地代码的统一入口
 */
public interface IAMapJsCallback {
	void nativeCall(String method, Object[] params);
}
