/*
 * ViewGroup that holds at most one info window view at a time. The window is centered
 * horizontally, and its bottom edge sits a fixed marker height above the view's vertical center.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 盖在网页视图上的布局，放信息窗：信息窗水平居中，底边在地图中心（点标记被点击时已移到中心）上方
 */
public final class MapLayout extends ViewGroup {
    private final AMapDelegate mapDelegate;
    private final GlOverlayLayer overlayLayer;
    private View infoWindow;

    public MapLayout(Context context, AMapDelegate mapDelegate, GlOverlayLayer overlayLayer) {
        super(context);
        this.mapDelegate = mapDelegate;
        this.overlayLayer = overlayLayer;
    }

    public void showInfoWindow(View view) {
        // The previous window is removed first, so onLayout never stacks two windows at the same
        // spot.
        hideInfoWindow();
        infoWindow = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The layout takes whatever size its parent offers, since it has no content size of its
        // own; children keep their wrap-content size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 点标记图标的高度
        int markerHeight = DisplayUtil.dp2px(36);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example at density 3, where 36 dp is 108 px: a 1080x1920 layout with a 400x200 child
            // gives left 340, bottom 960-108=852 and top 652.
            int left = (r - l - child.getMeasuredWidth()) / 2;
            int bottom = (b - t) / 2 - markerHeight;
            child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
        }
    }
}
