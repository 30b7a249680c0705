/*
 * Shows the smallest app-side setup: a real WebView implementing IAMapWebView, an AMapWrapper on
 * top of it, onCreate, and a ready callback that adds one marker and a click listener. run builds
 * the map, then drives the registered bridge object to fire the page's events.
 */
package com.amap.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.amap.api.maps.AMapWrapper;
import com.amap.api.maps.IAMapJsCallback;
import com.amap.api.maps.IAMapWebView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 例：在 WebView 上显示地图，加一个点标记和地图点击监听。运行：mvn -q -B test -Dtest=MapExample
 * （Robolectric 中网页不执行脚本，run() 经 "amapjs" 对象扮演页面）
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
	/** WebView 已有 IAMapWebView 的其余方法 */
	static class MapWebView extends WebView implements IAMapWebView {
		MapWebView(Context context) {
			super(context);
			// Scripts have to run in the page for it to call back into the bridge.
			getSettings().setJavaScriptEnabled(true);
		}

		@Override
		public void addAMapJavascriptInterface(Object object, String name) {
			// Forwards to WebView.addJavascriptInterface, so the page sees the object under the
			// given name.
			addJavascriptInterface(object, name);
		}
	}

	/**
	 * Written by the click listener so run can check what it received.
	 */
	static String clicked;

	static AMapWrapper showMap(Context context, MapWebView webView) {
		AMapWrapper wrapper = new AMapWrapper(context, webView);
		wrapper.onCreate();
		// This callback runs only after the page reports onMapLoadComplete, so the marker is added
		// at that point.
		wrapper.getMapAsyn(map -> {
			map.addMarker(new MarkerOptions().position(new LatLng(39.909, 116.397)).title("天安门"));
			map.setOnMapClickListener(latLng -> clicked = latLng.toString());
		});
		return wrapper;
	}

	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		MapWebView webView = new MapWebView(context);
		showMap(context, webView);

		IAMapJsCallback page = (IAMapJsCallback) shadowOf(webView).getJavascriptInterface("amapjs");
		page.nativeCall("initWorker", null);
		page.nativeCall("onMapLoadComplete", null);
		// The marker's add script is the last one evaluated, sent once the worker is ready.
		assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("worker.addOverlay(\"marker\""));
		page.nativeCall("onMapClick", new Object[]{39.9, 116.4});
		// The expected text is LatLng.toString output for the click's lat and lng.
		assertEquals("lat/lng: (39.9,116.4)", clicked);
	}
}
