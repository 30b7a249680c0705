/*
 * Shows a floating color-picker bubble above a DrawView and reports the pixel color under the
 * touch point. startPickColor opens the bubble at the stored point. getColorMode is then fed each
 * touch event: it clamps the sample point into the bitmap, reads the pixel, moves and tints the
 * bubble, and passes the color to the callback on down and move. On up it closes the bubble. The
 * popup window, its ImageView and the view's window location are static fields, so every instance
 * shares them.
 */
package com.dalvevex.level.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalvevex.level.R;
import com.dalvevex.level.util.UiUtil;
import com.dalvevex.level.view.DrawView;

public class PickColorPlugin {

    int x;
    int y;
    private static PopupWindow getColorPopWindow;
    private static ImageView iv;
    int popSize;
    /**
     * Holds the DrawView's position in its window. showPickColorPopWindow fills it, and it is
     * added to view coordinates to place the bubble.
     */
    private static int[] pVLocation = new int[2];
    PickColorCallback callback;
    DrawView drawView;
    Context mContext;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public PickColorPlugin(Context context, PickColorCallback callback,DrawView drawView, int width, int height) {
        mContext = context;
        this.callback = callback;
        this.drawView = drawView;
        // The pick point starts at the center of the given size; for example, 1080x1920 gives
        // (540, 960).
        x = width / 2;
        y = height / 2;
        popSize = UiUtil.dp2px(mContext, 120);
    }

    public void startPickColor(){
        showPickColorPopWindow(mContext, drawView, x, y);
    }

    public void getColorMode(Bitmap mDrawBitmap,float ox,float oy,float tempx,float tempy,int action) {
        // Keeps the sample point inside the bitmap so getPixel stays in range: on a 100-wide
        // bitmap, tempx -5 becomes 1 and 150 becomes 99.
        if (tempx <= 0) {
            tempx = 1;
        }
        if (tempx >= mDrawBitmap.getWidth()) {
            tempx = mDrawBitmap.getWidth() - 1;
        }
        if (tempy <= 0) {
            tempy = 1;
        }
        if (tempy >= mDrawBitmap.getHeight()) {
            tempy = mDrawBitmap.getHeight() - 1;
        }
        int color = mDrawBitmap.getPixel((int) tempx, (int) tempy);
        // Stores the unclamped view point, which getX and getY return and a later startPickColor
        // reuses.
        x = (int) ox;
        y = (int) oy;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                updatePickColorPopWindow(mContext, drawView, (int) ox, (int) oy, color);
                if (callback != null) {
                    callback.pickColor(color);
                }
                break;
            case MotionEvent.ACTION_UP:
                dismissPickColorPopWindow();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePickColorPopWindow(mContext, drawView, (int) ox, (int) oy, color);
                if (callback != null) {
                    callback.pickColor(color);
                }
                break;
            default:
                break;
        }
    }


    private void showPickColorPopWindow(Context context, DrawView paintView, int x, int y) {
        paintView.getLocationInWindow(pVLocation);// "窗口坐标"
        View view = LayoutInflater.from(context).inflate(R.layout.get_color_pop, null);
        iv = (ImageView) view.findViewById(R.id.getcolor_color);// 改变颜色的ImageView
        // Closes any bubble still showing before a new window replaces the shared static field.
        dismissPickColorPopWindow();
        getColorPopWindow = new PopupWindow(view, popSize, popSize, false);
        getColorPopWindow.setClippingEnabled(false);
        getColorPopWindow.setTouchable(false);
        // Centers the bubble horizontally on the point with its bottom edge at the point: x 300,
        // popSize 360 and window offset 0 give a left edge of 120.
        int i = x - getColorPopWindow.getWidth() / 2 + pVLocation[0];//+pVLocation[0]：转为"窗口坐标"
        int j = y - getColorPopWindow.getHeight() + pVLocation[1];//+pVLocation[1]：转为"窗口坐标"
        getColorPopWindow.showAtLocation(paintView, Gravity.NO_GRAVITY, i, j);// 以"窗口坐标"显示弹出框
    }

    private void updatePickColorPopWindow(Context context, DrawView paintView, int x, int y, int color) {
        if (getColorPopWindow != null) {
            int i = x - getColorPopWindow.getWidth() / 2 + pVLocation[0];//+pVLocation[0]：转为"窗口坐标"
            int j = y - getColorPopWindow.getHeight() + pVLocation[1];//+pVLocation[1]：转为"窗口坐标"
            iv.setColorFilter(color);
            if (getColorPopWindow.isShowing()) {
                getColorPopWindow.update(i, j, -1, -1);// 关键代码：更新popWindow位置
            } else {
                getColorPopWindow.showAtLocation(paintView, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            // With no bubble yet, for example after a dismiss cleared it, a new one is built and
            // then tinted.
            showPickColorPopWindow(context, paintView, x, y);
            iv.setColorFilter(color);
        }
    }

    // 取消取色小窗口
    public void dismissPickColorPopWindow() {
        // The field is cleared only when the window was showing; a window that exists but is
        // hidden stays referenced.
        if (getColorPopWindow != null) {
            if (getColorPopWindow.isShowing()) {
                getColorPopWindow.dismiss();
                getColorPopWindow = null;
            }
        }
    }

    public interface PickColorCallback {
        void pickColor(int color);
    }
}
