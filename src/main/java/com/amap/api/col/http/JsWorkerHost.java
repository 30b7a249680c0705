/*
 * Sends all page traffic through call. call turns the arguments into JSON literals and then, on
 * the main thread, drops the script after destroy, queues it before initWorker, or evaluates it at
 * once. Scripts requested from the same thread reach the page in request order. Queued scripts go
 * out before any requested after initWorker has run.
 */
package com.amap.api.col.http;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.IAMapWebView;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面的宿主：把页面载入网页视图，再把每条指令写成 JavaScript 调用 worker.方法(参数...) 交给页面执行。
 * 页面脚本就绪（initWorker）之前的指令先排队，就绪后依次发出；坐标写作 [经度, 纬度]。
 */
public final class JsWorkerHost {
    /** 应用 assets 中的地图页面 */
    public static final String ASSET_PAGE = "file:///android_asset/amap/map.html";

    private final IAMapWebView webView;
    private final boolean localPage;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> pending = new ArrayList<>();
    /**
     * Both flags are read and written only inside synchronized (pending), on the main thread.
     */
    private boolean ready = false;
    private boolean destroyed = false;

    public JsWorkerHost(IAMapWebView webView, boolean localPage) {
        this.webView = webView;
        this.localPage = localPage;
    }

    /** 载入地图页面 */
    public void load() {
        // Without a web view nothing loads; with localPage false the page is left to the caller
        // and only a message is logged.
        if (webView == null) return;
        if (localPage) {
            webView.loadUrl(ASSET_PAGE);
        } else {
            LogUtil.logMessage("assets 中没有地图页面，需由调用方载入");
        }
    }

    /** 页面脚本已就绪：发出排队的指令 */
    public void initWorker() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<String> scripts;
                // The queue is swapped out under the lock and evaluated after the lock is
                // released, so evaluateJavascript does not run while holding it.
                synchronized (pending) {
                    ready = true;
                    scripts = new ArrayList<>(pending);
                    pending.clear();
                }
                for (String script : scripts) {
                    evaluate(script);
                }
            }
        });
    }

    public void refresh() {
        call("refresh");
    }

    public void changeCamera(CameraUpdate update, boolean animate, int cameraStatus) {
        try {
            // Builds {type, padding, target, bounds}, where target and bounds appear only when
            // set; bounds go as [southwest, northeast], each point [lng, lat], and animate and
            // cameraStatus follow as separate arguments.
            JSONObject json = new JSONObject().put("type", update.type).put("padding", update.padding);
            if (update.latLng != null) json.put("target", point(update.latLng));
            if (update.bounds != null) {
                json.put("bounds", new JSONArray().put(point(update.bounds.southwest)).put(point(update.bounds.northeast)));
            }
            call("changeCamera", json, animate, cameraStatus);
        } catch (JSONException e) {
            LogUtil.logError(e);
        }
    }

    public void updateZoom(float scale, float zoom) {
        call("updateZoom", scale, zoom);
    }

    public void setBounds(LatLng northeast, LatLng southwest) {
        // Here northeast comes first, the reverse of the bounds array built in changeCamera.
        call("setBounds", point(northeast), point(southwest));
    }

    public void setTrafficEnabled(boolean enabled) {
        call("setTrafficEnabled", enabled);
    }

    public void setSatelliteEnabled(boolean enabled) {
        call("setSatelliteEnabled", enabled);
    }

    public void setIndoorEnabled(boolean enabled) {
        call("setIndoorEnabled", enabled);
    }

    public void setMapType(int type) {
        call("setMapType", type);
    }

    public void addOverlay(String type, String id, JSONObject options) {
        call("addOverlay", type, id, options);
    }

    public void updateOverlay(String id, JSONObject options) {
        call("updateOverlay", id, options);
    }

    public void removeOverlay(String id) {
        call("removeOverlay", id);
    }

    /** 页面重新载入它请求的资源 */
    public void reload() {
        call("reload");
    }

    /** 通知页面销毁地图，此后的指令不再发出 */
    public void destroy() {
        // The destroy command is requested before the flag is set, so a ready page still receives
        // it; if the page was not ready yet, the command sits in the queue and is cleared with it.
        call("destroy");
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    destroyed = true;
                    pending.clear();
                }
            }
        });
    }

    private static JSONArray point(LatLng latLng) {
        try {
            // org.json refuses NaN and infinite doubles; the resulting JSONException is rethrown
            // as an unchecked IllegalArgumentException.
            return new JSONArray().put(latLng.longitude).put(latLng.latitude);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void call(String method, Object... args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        String list = array.toString();
        // Stripping the JSON array's brackets leaves the argument list: call("setMapType", 2)
        // gives worker.setMapType(2), strings arrive quoted, and no arguments give
        // worker.refresh().
        final String script = "worker." + method + "(" + list.substring(1, list.length() - 1) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (destroyed) return;
                    if (!ready) {
                        pending.add(script);
                        return;
                    }
                }
                evaluate(script);
            }
        });
    }

    private void evaluate(String script) {
        if (webView != null) {
            if (AppConfig.debug) LogUtil.log("JAVA->JS: " + script);
            webView.evaluateJavascript(script, null);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
