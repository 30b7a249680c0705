/*
 * Floating level panel shown as an overlay, holding a 3D gradienter, horizontal, vertical and
 * rotation readouts, a close button and a show/hide toggle. The constructor builds and sizes the
 * views, centers the window, adds it and rechecks its position half a second later. Dragging the
 * gradienter moves the window, and a tap on it opens LoupeScreenActivity. Dragging the toggle also
 * moves the window, and a tap on it collapses or expands the content. refreshGradienter pushes new
 * x, y, z values into the display.
 */
package com.dalvevex.level.screenpick;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ui.LoupeScreenActivity;
import com.dalvevex.level.ui.gradienter.gradienter3D.Gradienter3DViewForDesktop;
import com.dalvevex.level.util.UiUtil;

public class ControlBean extends BaseBean implements View.OnClickListener {
    TextView horizal_text;
    TextView vertical_text;
    TextView rotate_text;
    ImageView screen_dismiss;
    Gradienter3DViewForDesktop screen_gradienter;
    ImageView screen_close;
    View bottom_root;
    ControlCallback callback;


    public ControlBean(Context context, LayoutInflater inflater, WindowManager manager, ControlCallback callback) {
        // screenW and screenH here are the static values left by earlier instances, or 0 before
        // any; initView later recomputes x and y from the freshly read size.
        super(context, inflater, manager, screenW / 2, screenH / 2);
        this.callback = callback;
        initView();
        // initParams gives the gradienter (touchView) its drag-and-tap-to-open listener and adds
        // the window; regTouch1 then gives the toggle icon its drag-and-tap-to-collapse listener.
        initParams(false);
        regTouch1(screen_dismiss, moveView);
        // Half a second later, set() clamps the position against a freshly read screen size.
        touchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                set();
            }
        }, 500);
    }


    private void initView() {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.control_layout, null);
        screen_close = (ImageView) view.findViewById(R.id.screen_close);
        screen_dismiss = (ImageView) view.findViewById(R.id.screen_dismiss);
        screen_close.setOnClickListener(this);
        screen_gradienter = (Gradienter3DViewForDesktop) view.findViewById(R.id.screen_gradienter);
        screen_gradienter.bringToFront();
        screen_close.bringToFront();
        screen_dismiss.bringToFront();
        // The gradienter is a square half the width from Myapp.getmSWidth(). The bottom strip is
        // 20 dp wider with a fixed 183:551 height ratio, so a strip width of 560 gives a height of
        // 185.
        int size = Myapp.getmSWidth() / 2;
        screen_gradienter.getLayoutParams().width = size;
        screen_gradienter.getLayoutParams().height = size;

        bottom_root = view.findViewById(R.id.bottom_root);
        int bottomWidth = size + UiUtil.dp2px(context, 20);
        bottom_root.getLayoutParams().width = bottomWidth;
        bottom_root.getLayoutParams().height = bottomWidth * 183 / 551;
        // Measured once the sizes above are set, so the window is placed for its real width.
        viewSize = UiUtil.getWidth(view);
        x = screenW / 2 - viewSize / 2;
        y = screenH / 2 - viewSize / 2;

        horizal_text = (TextView) view.findViewById(R.id.horizal_text);
        vertical_text = (TextView) view.findViewById(R.id.vertical_text);
        rotate_text = (TextView) view.findViewById(R.id.rotate_text);

        touchView = screen_gradienter;
        moveView = view;
    }


    public void refreshGradienter(float x, float y, float z) {
        if (screen_gradienter != null) {
            // Passes z and negated y to the gradienter; the texts show absolute values truncated
            // to int, so y -12.7 shows 12.
            screen_gradienter.setYZValue(z, -y);
            screen_gradienter.invalidate();
            horizal_text.setText(context.getResources().getString(R.string.level_dest1, (int) (Math.abs(y))));
            vertical_text.setText(context.getResources().getString(R.string.level_dest2, (int) (Math.abs(z))));
            rotate_text.setText(context.getResources().getString(R.string.level_dest3, (int) (Math.abs(screen_gradienter.getAngelShort()))));
        }
    }

    @Override
    public void doOnMove(float x, float y) {
    }

    @Override
    public void doOnTouch() {
        // NEW_TASK lets the activity start from a context that is not an Activity.
        Intent intent = new Intent(context, LoupeScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void doOnTouchForSD() {
        showOrDismiss();
    }

    public void clearView() {
        removeView();
    }


    @Override
    public void removeView() {
        if (manager != null && moveView != null) {
            if (!haveRemove) {
                manager.removeView(moveView);
                haveRemove = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screen_dismiss:
                showOrDismiss();
                break;
            case R.id.screen_close:
                // dismiss removes the window first, so clearView then finds haveRemove set and
                // only the service stop follows.
                dismiss();
                if (callback != null) {
                    clearView();
                    callback.stopSelfService();
                }
                // Sends the close broadcast even when there is no callback.
                context.sendBroadcast(new Intent(LoupeScreenActivity.ACTION_CLOSE));
                break;
            default:
                break;
        }
    }

    private void showOrDismiss() {
        // The close button's visibility serves as the expanded or collapsed state.
        if (screen_close.isShown()) {
            dismissContent();
        } else {
            showContent();
        }
    }

    private void dismissContent() {
        screen_close.setVisibility(View.GONE);
        screen_gradienter.setVisibility(View.GONE);
        bottom_root.setVisibility(View.GONE);
        screen_dismiss.setImageResource(R.drawable.icon_dest_show);
        screen_dismiss.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 100 ms, a collapsed panel that sits right of the left edge snaps to x 0; y
                // is left unchanged.
                if (x > 0) {
                    x = 0;
                    params.x = (int) x;
                    params.y = (int) y;
                    manager.updateViewLayout(moveView, params);
                }
            }
        }, 100);
    }

    private void showContent() {
        screen_close.setVisibility(View.VISIBLE);
        screen_gradienter.setVisibility(View.VISIBLE);
        bottom_root.setVisibility(View.VISIBLE);
        screen_dismiss.setImageResource(R.drawable.icon_dest_dismiss);
    }

    public interface ControlCallback {
        void stopSelfService();
    }

    public void dismiss() {
        // Removes the window like removeView, at most once thanks to haveRemove.
        if (manager != null && moveView != null && !haveRemove) {
            manager.removeView(moveView);
            haveRemove = true;
        }
    }

}
