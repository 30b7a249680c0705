/*
 * Base for floating overlay windows, added through WindowManager, that the user can drag around
 * the screen. A subclass inflates its views and sets touchView, moveView and viewSize. It then
 * calls initParams, which builds overlay layout params anchored top-left at x, y, hooks the drag
 * listener and adds moveView. During a drag the listener moves the window by the raw finger delta,
 * clamps it and reports the view center to doOnMove. A release at the exact press point calls
 * doOnTouch or doOnTouchForSD, depending on which listener was registered. The screen size lives
 * in static fields shared by all instances.
 */
package com.dalvevex.level.screenpick;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.util.UiUtil;

public class BaseBean {
    /**
     * Static, so the size last read by any instance is what every instance clamps against.
     */
    public static int screenW;
    public static int screenH;
    Context context;
    LayoutInflater inflater;
    WindowManager manager;
    /**
     * Window top-left position in screen pixels; floats let small drag deltas add up before being
     * cast into params.
     */
    float x;
    float y;
    int statusHeight;
    Display display;
    /**
     * Set by removeView; once true, set() does nothing and later removals are skipped.
     */
    boolean haveRemove = false;
    View touchView;
    View moveView;
    WindowManager.LayoutParams params;

    /**
     * View center, derived from x, y and viewSize; the status bar height is added during drags and
     * in set(), but not in initParams.
     */
    float centerX;
    float centerY;
    float viewSize;

    /**
     * Raw position of the last press, compared on release to tell a tap from a drag.
     */
    float downX;
    float downY;


    public BaseBean(Context context, LayoutInflater inflater, WindowManager manager, int x, int y) {
        this.context = context;
        this.inflater = inflater;
        this.manager = manager;
        this.x = x;
        this.y = y;
        statusHeight = UiUtil.getStatusBarHeight(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // false only records the size and does not call setUpVirtualDisplay.
        getScreenWidthHeight(false);
    }

    /**
     * Reads the display size. With needChange true, it first calls setUpVirtualDisplay when the
     * size differs from the stored one, for example when 1080x1920 becomes 1920x1080.
     */
    private void getScreenWidthHeight(boolean needChange) {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        if (needChange) {
            if (w != screenW || h != screenH) {
                setUpVirtualDisplay();
            }
        }
        screenW = w;
        screenH = h;
    }

    /**
     * Hook for subclasses, empty here, run when a changed screen size is detected.
     */
    protected void setUpVirtualDisplay() {

    }

    /**
     * touchView, moveView and viewSize must be set first, because this registers the listener and
     * adds moveView to the window manager.
     */
    protected void initParams(boolean exceedScreen) {
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = (int) x;
        params.y = (int) y;
        centerX = x + viewSize / 2;
        centerY = y + viewSize / 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Without exceedScreen the overlay does not take key focus; with it, flags stay at 0.
        if (!exceedScreen) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        regTouch(touchView, moveView);
        manager.addView(moveView, params);
    }

    /**
     * The listener on touchView moves the separate moveView window; nothing is registered if
     * either view is null.
     */
    protected void regTouch(View touchView, final View moveView) {
        if (touchView != null && moveView != null) {
            touchView.setOnTouchListener(new View.OnTouchListener() {
                private float lastX;
                private float lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are used because the view moves under the
                            // finger, which would shift view-relative values.
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            downX = lastX;
                            downY = lastY;
                            // Rereads the screen size at each press so clamping uses the current
                            // orientation.
                            getScreenWidthHeight(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 用户手指实际位移量
                            float disX = event.getRawX() - lastX;
                            float disY = event.getRawY() - lastY;

                            x += disX;
                            y += disY;
                            // The left edge may go up to RADIUS pixels off screen and at most to
                            // screenW on the right. The top may go RADIUS plus the status bar
                            // height above the screen, and no bottom limit applies.
                            if (x<-PathView.RADIUS) {
                                x=-PathView.RADIUS;
                            } else if (x > screenW) {
                                x = screenW ;
                            }
                            if (y < -PathView.RADIUS- UiUtil.getStatusBarHeight(Myapp.mContext)) {
                                y = -PathView.RADIUS- UiUtil.getStatusBarHeight(Myapp.mContext);
                            }
                            centerX = x + viewSize / 2;
                            centerY = y + viewSize / 2 + statusHeight;

                            params.x = (int) x;
                            params.y = (int) y;
                            manager.updateViewLayout(moveView, params);
                            // Moves the baseline to this event so the next delta covers only the
                            // new movement.
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            doOnMove(centerX, centerY);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Uses exact equality, so any movement between press and release
                            // counts as a drag, not a tap.
                            if (event.getRawX() == downX&& event.getRawY() == downY) {
                                doOnTouch();
                            }
                            break;
                    }
                    // Returning true consumes every event, so the view's own click listener does
                    // not fire.
                    return true;
                }
            });
        }
    }

    /**
     * Same drag logic as regTouch; only a tap differs, calling doOnTouchForSD instead of
     * doOnTouch.
     */
    protected void regTouch1(View touchView, final View moveView) {
        if (touchView != null && moveView != null) {
            touchView.setOnTouchListener(new View.OnTouchListener() {
                private float lastX;
                private float lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            downX = lastX;
                            downY = lastY;
                            getScreenWidthHeight(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 用户手指实际位移量
                            float disX = event.getRawX() - lastX;
                            float disY = event.getRawY() - lastY;

                            x += disX;
                            y += disY;
                            if (x<-PathView.RADIUS) {
                                x=-PathView.RADIUS;
                            } else if (x > screenW) {
                                x = screenW ;
                            }
                            if (y < -PathView.RADIUS- UiUtil.getStatusBarHeight(Myapp.mContext)) {
                                y = -PathView.RADIUS- UiUtil.getStatusBarHeight(Myapp.mContext);
                            }
                            centerX = x + viewSize / 2;
                            centerY = y + viewSize / 2 + statusHeight;

                            params.x = (int) x;
                            params.y = (int) y;
                            manager.updateViewLayout(moveView, params);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            doOnMove(centerX, centerY);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (event.getRawX() == downX&& event.getRawY() == downY) {
                                doOnTouchForSD();
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Applies the same limits as a drag after the screen size is read again, e.g. after rotation;
     * does nothing once the view is removed.
     */
    void set() {
        if (haveRemove) {
            return;
        }
        getScreenWidthHeight(true);
        if (x<-PathView.RADIUS) {
            x=-PathView.RADIUS;
        } else if (x > screenW) {
            x = screenW ;
        }
        if (y < -PathView.RADIUS- UiUtil.getStatusBarHeight(Myapp.mContext)) {
            y = -PathView.RADIUS- UiUtil.getStatusBarHeight(Myapp.mContext);
        }
        centerX = x + viewSize / 2;
        centerY = y + viewSize / 2 + statusHeight;

        params.x = (int) x;
        params.y = (int) y;
        manager.updateViewLayout(moveView, params);
        doOnMove(centerX, centerY);
    }


    /**
     * Called with the view center after every drag step and from set(); empty here.
     */
    public void doOnMove(float x, float y) {

    }

    public void doOnTouch() {
    }

    public void doOnTouchForSD() {
    }

    /**
     * Removes moveView at most once; haveRemove stops a second removal.
     */
    public void removeView() {
        if (manager != null && moveView != null) {
            if (!haveRemove) {
                manager.removeView(moveView);
                haveRemove=true;
            }
        }
    }

    /**
     * Reads the current display width through the application context rather than the stored
     * display.
     */
    protected int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)Myapp.mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);
        return dm.widthPixels;
    }
}
