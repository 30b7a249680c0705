/*
 * Tracks the one marker whose info window is shown through MapLayout, so hide requests for other
 * markers are ignored. Show and hide may be called from any thread and always act on the main
 * thread, inline or posted. Nothing is shown until setMapLayout has supplied a layout.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 在 MapLayout 中显示点标记的信息窗；设了 InfoWindowAdapter 时由它给出视图
 */
public final class InfoWindowManager {
    private final Context context;
    private MapLayout mapLayout;
    private AMap.InfoWindowAdapter adapter;
    private Marker shownMarker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InfoWindowManager(Context context) {
        this.context = context;
    }

    public void setMapLayout(MapLayout mapLayout) {
        this.mapLayout = mapLayout;
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    /** 可在任何线程调用（页面回调不在主线程），视图操作在主线程进行 */
    public void showInfoWindow(final Marker marker) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mapLayout == null) return;
                // A null adapter, or an adapter returning null, falls back to the plain text
                // window.
                View view = adapter != null ? adapter.getInfoWindow(marker) : null;
                if (view == null) {
                    view = defaultInfoWindow(marker);
                }
                shownMarker = marker;
                mapLayout.showInfoWindow(view);
            }
        });
    }

    public void hideInfoWindow(final Marker marker) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Compares by reference, so hiding a marker that is not the one shown leaves the
                // current window in place.
                if (mapLayout != null && marker == shownMarker) {
                    shownMarker = null;
                    mapLayout.hideInfoWindow();
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline on the main thread so the change takes effect before the caller continues;
        // from other threads the work is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private View defaultInfoWindow(Marker marker) {
        TextView text = new TextView(context);
        String title = marker.getTitle() == null ? "" : marker.getTitle();
        // Title, plus the snippet on a second line when the snippet is non-empty; a null title
        // with snippet x shows an empty first line and x below it.
        text.setText(TextUtils.isEmpty(marker.getSnippet()) ? title : title + "\n" + marker.getSnippet());
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtil.dp2px(8);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }
}
