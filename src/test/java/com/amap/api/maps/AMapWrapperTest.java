/*
 * Drives AMapWrapper and the AMap it delivers as an app would. PageWebView implements IAMapWebView
 * by recording the bridge object, the client, the added view, the loaded URL and every script.
 * Tests play the page by calling nativeCall on the captured bridge with an event name and an
 * argument array, then check the worker scripts sent back. setUp sends initWorker and then
 * onMapLoadComplete, so the shared map field is set and commands go out at once. Other tests build
 * their own wrapper to show that the map waits for onMapLoadComplete and that commands wait for
 * initWorker.
 */
package com.amap.api.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amap.api.col.http.JsWorkerHost;
import com.amap.api.col.http.MapLayout;
import com.amap.api.col.http.MapWebViewClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.amap.api.col.http.MapDelegate;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** 以调用方的身份使用地图；页面一方由测试经 "amapjs" 对象扮演 */
@RunWith(RobolectricTestRunner.class)
public class AMapWrapperTest {
	/** 记录库发给页面的一切 */
	static class PageWebView implements IAMapWebView {
		/**
		 * Every script, in the order evaluateJavascript received it.
		 */
		final List<String> scripts = new ArrayList<>();
		IAMapJsCallback js;
		WebViewClient client;
		View added;
		String url;

		public void addAMapJavascriptInterface(Object object, String name) {
			// Only the object registered under "amapjs" is kept, and it must implement
			// IAMapJsCallback.
			if ("amapjs".equals(name)) js = (IAMapJsCallback) object;
		}
		public void setWebViewClient(WebViewClient client) { this.client = client; }
		public void addView(View view, ViewGroup.LayoutParams params) { added = view; }
		public void loadUrl(String url) { this.url = url; }
		/**
		 * The result callback is ignored, so no test ever feeds a script result back to the
		 * library.
		 */
		public void evaluateJavascript(String script, ValueCallback<String> callback) { scripts.add(script); }

		/**
		 * Scans from the end and returns the newest script with the prefix, or null. Tests use
		 * null to show that nothing of that kind was sent.
		 */
		String last(String prefix) {
			for (int i = scripts.size() - 1; i >= 0; i--) if (scripts.get(i).startsWith(prefix)) return scripts.get(i);
			return null;
		}
	}

	PageWebView page;
	AMapWrapper wrapper;
	AMap map;

	@Before
	public void setUp() {
		page = new PageWebView();
		// Construction alone adds the MapLayout and sets the MapWebViewClient, as the next test
		// checks.
		wrapper = new AMapWrapper(RuntimeEnvironment.getApplication(), page);
		wrapper.onCreate();
		wrapper.getMapAsyn(m -> map = m);
		// Here initWorker comes first; the next test sends onMapLoadComplete first, so either
		// order works.
		page.js.nativeCall("initWorker", null);
		page.js.nativeCall("onMapLoadComplete", null);
	}

	@Test
	public void readyListenerGetsMapOnlyAfterPageLoads() {
		// Uses its own wrapper, because setUp's has already fired both page events.
		PageWebView web = new PageWebView();
		AMapWrapper w = new AMapWrapper(RuntimeEnvironment.getApplication(), web);
		assertTrue(web.added instanceof MapLayout);
		assertTrue(web.client instanceof MapWebViewClient);
		w.onCreate();
		assertEquals(JsWorkerHost.ASSET_PAGE, web.url);
		final AMap[] got = new AMap[1];
		w.getMapAsyn(m -> got[0] = m);
		assertNull(got[0]);
		web.js.nativeCall("onMapLoadComplete", null);
		assertNotNull(got[0]);
	}

	@Test
	public void commandsWaitForWorkerThenReachPageAsScript() {
		// The map is obtained before initWorker, so the command below has to be held back.
		PageWebView web = new PageWebView();
		AMapWrapper w = new AMapWrapper(RuntimeEnvironment.getApplication(), web);
		w.getMapAsyn(m -> map = m);
		web.js.nativeCall("onMapLoadComplete", null);
		map.setTrafficEnabled(true);
		assertTrue(web.scripts.isEmpty());
		web.js.nativeCall("initWorker", null);
		assertEquals("worker.setTrafficEnabled(true)", web.scripts.get(0));

		map.setSatelliteEnabled(true);
		map.setIndoorEnabled(false);
		map.setZoomLevel(12);
		// The page receives [longitude, latitude] pairs, with the second corner first: (31,121)
		// becomes [121,31], followed by [120,30].
		map.moveToBounds(new com.amap.api.maps.model.LatLngBounds(new LatLng(30, 120), new LatLng(31, 121)));
		// moveCamera ends with false and 0; after the page reports one change, animateCamera ends
		// with true and 1.
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9, 116.4)));
		assertEquals("worker.setSatelliteEnabled(true)", web.last("worker.setSatelliteEnabled"));
		assertEquals("worker.setIndoorEnabled(false)", web.last("worker.setIndoorEnabled"));
		assertTrue(web.last("worker.updateZoom").endsWith(",12)"));
		assertEquals("worker.setBounds([121,31],[120,30])", web.last("worker.setBounds"));
		assertTrue(web.last("worker.changeCamera").contains("\"target\":[116.4,39.9]"));
		assertTrue(web.last("worker.changeCamera").endsWith(",false,0)"));

		// The content approval number is the fixed string shown for the default type. After
		// switching to satellite it becomes null, and the satellite number is read from the "si"
		// entry of the approval_number preferences.
		assertEquals("GS(2019)6379号", map.getMapContentApprovalNumber());
		map.setMapType(AMap.MAP_TYPE_SATELLITE);
		assertEquals("worker.setMapType(2)", web.last("worker.setMapType"));
		assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertNull(map.getMapContentApprovalNumber());
		RuntimeEnvironment.getApplication().getSharedPreferences("approval_number", 0).edit().putString("si", "GS(2099)1号").commit();
		assertEquals("GS(2099)1号", map.getSatelliteImageApprovalNumber());
	}

	@Test
	public void mapClickAndCameraChangeReachListeners() {
		// Page arguments are {lat, lng} for a click and {lat, lng, zoom, bearing, tilt} for a
		// camera change. Here zoom is 11, bearing 20 and tilt 10.
		final List<Object> events = new ArrayList<>();
		map.setOnMapClickListener(events::add);
		map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			public void onCameraChange(CameraPosition p) { events.add(p); }
			public void onCameraChangeFinish(CameraPosition p) { events.add("finish " + p.zoom); }
		});
		page.js.nativeCall("onMapClick", new Object[]{39.9, 116.4});
		page.js.nativeCall("onMapChange", new Object[]{30.5, 114.3, 11f, 20f, 10f});
		page.js.nativeCall("onMapChangeFinish", new Object[]{30.5, 114.3, 11f, 20f, 10f});
		assertEquals(3, events.size());
		assertEquals(116.4, ((LatLng) events.get(0)).longitude, 0);
		CameraPosition p = (CameraPosition) events.get(1);
		assertEquals(30.5, p.target.latitude, 0);
		assertEquals(20f, p.bearing, 0);
		assertEquals(10f, p.tilt, 0);
		assertEquals("finish 11.0", events.get(2));
		assertEquals(11f, map.getCameraPosition().zoom, 0);
		assertEquals(11f, map.getZoomLevel(), 0);
		// 相机指令带上页面报告过的状态次数
		map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(1, 2)));
		// The count of camera states the page has reported, one here, is appended after the
		// animate flag.
		assertTrue(page.last("worker.changeCamera").endsWith(",true,1)"));
	}

	@Test
	public void markerClickListenerFirstThenDefaultWindowAndCamera() {
		// The add script starts with the type "marker" followed by the marker's own id.
		Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(30, 120)).title("起点").draggable(true));
		assertTrue(page.last("worker.addOverlay").startsWith("worker.addOverlay(\"marker\",\"" + marker.getId() + "\""));
		MapLayout layout = (MapLayout) page.added;

		// 没有监听者：弹出默认信息窗，地图移到点标记
		page.js.nativeCall("onMarkerClick", new Object[]{marker.getId()});
		// With no listener, the default info window is a TextView holding the title, added as the
		// layout's first child, and the camera centres on [120,30].
		assertEquals("起点", ((TextView) layout.getChildAt(0)).getText().toString());
		assertTrue(page.last("worker.changeCamera").contains("\"target\":[120,30]"));

		marker.hideInfoWindow();
		// Clearing the scripts lets the null check below prove that no camera move was sent.
		page.scripts.clear();
		final List<Marker> clicked = new ArrayList<>();
		// List.add returns true, so this listener consumes the click: no info window opens and the
		// camera does not move.
		map.setOnMarkerClickListener(m -> clicked.add(m));
		page.js.nativeCall("onMarkerClick", new Object[]{marker.getId()});
		assertSame(marker, clicked.get(0));
		assertEquals(0, layout.getChildCount());
		assertNull(page.last("worker.changeCamera"));

		// 监听者不处理时仍走默认，经 InfoWindowAdapter 给出视图
		final TextView custom = new TextView(RuntimeEnvironment.getApplication());
		// A listener returning false lets the default path run, and the adapter's view replaces
		// the built-in TextView.
		map.setInfoWindowAdapter(m -> custom);
		map.setOnMarkerClickListener(m -> false);
		page.js.nativeCall("onMarkerClick", new Object[]{marker.getId()});
		assertSame(custom, layout.getChildAt(0));
		assertNotNull(page.last("worker.changeCamera"));

		final List<String> drags = new ArrayList<>();
		map.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
			public void onMarkerDragStart(Marker m) { drags.add("start"); }
			public void onMarkerDrag(Marker m) { drags.add("drag"); }
			public void onMarkerDragEnd(Marker m) { drags.add("end " + m.getPosition().latitude); }
		});
		// Drag events carry the id, then lat and lng. The marker ends at the dragend position,
		// (31,121).
		page.js.nativeCall("onMarkerDragstart", new Object[]{marker.getId(), 30.0, 120.0});
		page.js.nativeCall("onMarkerDragging", new Object[]{marker.getId(), 30.5, 120.5});
		page.js.nativeCall("onMarkerDragend", new Object[]{marker.getId(), 31.0, 121.0});
		assertEquals("[start, drag, end 31.0]", drags.toString());
		assertEquals(121.0, marker.getPosition().longitude, 0);
	}

	@Test
	public void overlaysFoundRemovedAndClearedKeepingLocation() {
		// Enabling my-location calls activate, which hands over the listener that the test then
		// drives directly.
		final LocationSource.OnLocationChangedListener[] source = new LocationSource.OnLocationChangedListener[1];
		map.setLocationSource(new LocationSource() {
			public void activate(OnLocationChangedListener l) { source[0] = l; }
			public void deactivate() { source[0] = null; }
		});
		final List<Location> seen = new ArrayList<>();
		map.setOnMyLocationChangeListener(seen::add);
		map.setMyLocationEnabled(true);
		Location here = new Location("gps");
		here.setLatitude(30);
		here.setLongitude(120);
		here.setAccuracy(25);
		source[0].onLocationChanged(here);
		// The same Location object reaches both the listener and getMyLocation.
		assertSame(here, seen.get(0));
		assertSame(here, map.getMyLocation());

		final List<Polyline> lines = new ArrayList<>();
		map.setOnPolylineClickListener(lines::add);
		Polyline line = map.addPolyline(new PolylineOptions().add(new LatLng(30, 120), new LatLng(31, 121)));
		Circle circle = map.addCircle(new CircleOptions().center(new LatLng(30, 120)).radius(100));
		Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(30, 121)));
		page.js.nativeCall("onPolylineClick", new Object[]{line.getId()});
		assertSame(line, lines.get(0));

		marker.remove();
		assertEquals("worker.removeOverlay(\"" + marker.getId() + "\")", page.last("worker.removeOverlay"));
		page.scripts.clear();
		// clear(true) sends exactly two removals, for the polyline and the circle; the marker was
		// already removed and the location overlays remain.
		map.clear(true);
		assertEquals(2, page.scripts.size());
		assertTrue(page.scripts.contains("worker.removeOverlay(\"" + line.getId() + "\")"));
		assertTrue(page.scripts.contains("worker.removeOverlay(\"" + circle.getId() + "\")"));
		// A removed polyline's id no longer reaches the click listener.
		page.js.nativeCall("onPolylineClick", new Object[]{line.getId()});
		assertEquals(1, lines.size());

		// 定位覆盖物留了下来，新位置更新它们；清除全部后才移除
		here.setLatitude(31);
		// Moving to latitude 31 updates a kept overlay to [120,31].
		source[0].onLocationChanged(here);
		assertTrue(page.last("worker.updateOverlay").contains("[120,31]"));
		page.scripts.clear();
		map.clear();
		// Two removals again, this time for the location overlays that clear(true) left in place.
		assertEquals(2, page.scripts.size());
	}

	@Test
	public void touchesAndLifecycleReachDelegate() {
		// With no touch listener, onTouchEvent reports the event as not handled.
		assertFalse(wrapper.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		final List<MotionEvent> touches = new ArrayList<>();
		map.setOnMapTouchListener(touches::add);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0);
		assertTrue(wrapper.onTouchEvent(down));
		assertSame(down, touches.get(0));

		wrapper.onDestroy();
		assertEquals("worker.destroy()", page.scripts.get(page.scripts.size() - 1));
		page.scripts.clear();
		// After destroy, commands produce no script, even once the main looper's queued tasks have
		// run.
		map.setTrafficEnabled(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.scripts.isEmpty());
	}

	@Test
	public void pageResourceFetchedThenReloadedUnlessUnchanged() throws Exception {
		// Answers 304 with no body when If-Modified-Since is present, and otherwise 200 with the
		// 3-byte body "abc".
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/style.json", ex -> {
			boolean unchanged = ex.getRequestHeaders().getFirst("If-Modified-Since") != null;
			ex.sendResponseHeaders(unchanged ? 304 : 200, unchanged ? -1 : 3);
			if (!unchanged) ex.getResponseBody().write("abc".getBytes());
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/style.json";
			PageWebView web = new PageWebView();
			MapDelegate delegate = new MapDelegate(web, RuntimeEnvironment.getApplication());
			web.js.nativeCall("initWorker", null);
			// The fetch finishes off the main thread. The loop below polls for up to 100 × 50 ms,
			// about 5 s, and idles the main looper so posted results can run.
			delegate.runJsCallback("style", url, 0);
			for (int i = 0; i < 100 && web.last("worker.reload") == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("worker.reload()", web.last("worker.reload"));
			// The fetched body is stored under the URL in the client's resource loader, which
			// serves it back byte for byte.
			InputStream in = ((MapWebViewClient) web.client).getResourceLoader().get(url).getData();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1; ) body.write(b);
			assertEquals("abc", body.toString());

			final Boolean[] answer = new Boolean[1];
			((MapWebViewClient) web.client).requestResource("style", url, 1700000000, v -> answer[0] = v);
			// The same polling as above. The server answers 304 only when If-Modified-Since is
			// sent, and false is the answer expected for that unchanged case.
			for (int i = 0; i < 100 && answer[0] == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(Boolean.FALSE, answer[0]);
		} finally {
			server.stop(0);
		}
	}
}
