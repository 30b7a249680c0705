/*
 * Shows a camera preview with a movable crosshair and circle mark drawn over it. Two seek bars
 * move the crosshair centre as a percentage of the view. Three bottom buttons reset the centre,
 * toggle the camera lock through the preview, and show or hide the circle mark. Tapping the
 * preview restarts the camera and asks it to focus. The preview is built only once the camera
 * permission check passes. Sensor readings are handed to the overlay view, and the label shows the
 * angle that view reports back.
 */
package com.dalvevex.level.ui.gradienter.paintproof;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.BaseGradienterActivity;
import com.dalvevex.level.util.UiUtil;
import com.dalvevex.level.view.PreSurfaceView;

public class PaintproofActivity extends BaseGradienterActivity
        implements PreSurfaceView.PreCallback, View.OnClickListener {

    private PaintproofView gradienterView;
    private TextView horizontal_degree;
    private LinearLayout preview_layout;
    private SeekBar set_horizal_pos;
    private SeekBar set_vertical_pos;
    private ImageView paint_bottom_init;
    private ImageView paint_bottom_lock;
    private ImageView paint_bottom_dismiss;

    /**
     * This stays null until initPreView runs, which happens only after the permission check, so
     * every use below checks for null first.
     */
    private PreSurfaceView preView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paintproof_layout);
        // initView must run first, because initPreView reads preview_layout and the seek bar
        // listeners call into gradienterView.
        initView();
        initSeekbar();
        initPermission();
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_title)).setText(R.string.level4);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);

        paint_bottom_init = (ImageView) findViewById(R.id.paint_bottom_init);
        paint_bottom_lock = (ImageView) findViewById(R.id.paint_bottom_lock);
        paint_bottom_dismiss = (ImageView) findViewById(R.id.paint_bottom_dismiss);
        paint_bottom_init.setOnClickListener(this);
        paint_bottom_lock.setOnClickListener(this);
        paint_bottom_dismiss.setOnClickListener(this);

        preview_layout = (LinearLayout) findViewById(R.id.preview_layout);
        preview_layout.setOnClickListener(this);

        gradienterView = (PaintproofView) findViewById(R.id.gradienter_view);
        horizontal_degree = (TextView) findViewById(R.id.horizontal_degree);
    }

    private void initSeekbar() {
        set_horizal_pos = (SeekBar) findViewById(R.id.set_horizal_pos);
        set_vertical_pos = (SeekBar) findViewById(R.id.set_vertical_pos);
        set_horizal_pos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
                if (gradienterView != null) {
                    gradienterView.setCenterX(process);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        set_vertical_pos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
                if (gradienterView != null) {
                    gradienterView.setCenterY(process);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the preview is built only when UiUtil reports the permission is
            // held. Otherwise nothing is built here, and the outcome arrives in
            // onRequestPermissionsResult.
            boolean havePermission = UiUtil.initPermission(this, Manifest.permission.CAMERA);
            if (havePermission) {
                initPreView();
            }
        } else {
            initPreView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 with every permission granted counts as success. In that case a
        // fresh copy of this activity is started and this one finished, so the new instance's
        // initPermission finds the permission and builds the preview. Any other result shows the
        // failure toast.
        if (requestCode == 0 && UiUtil.hasAllPermissionsGranted(grantResults)) {
            startActivity(new Intent(this, PaintproofActivity.class));
            finish();
        } else {
            Toast.makeText(this, R.string.create_camera_failed, Toast.LENGTH_SHORT).show();
        }
    }


    private void initPreView() {
        // The activity is passed both as the context and as the PreCallback that receives preview
        // callbacks.
        preView = new PreSurfaceView(this, this);
        //清除原有的 view
        preview_layout.removeAllViews();
        preview_layout.addView(preView);
    }

    @Override
    public void refreshData(float xVal, float yVal, float zVal) {
        if (gradienterView != null) {
            // The arguments are the reverse of the simple level: z goes first and the negated y
            // second.
            gradienterView.setYZValue(zVal, -yVal);
            gradienterView.invalidate();
            // The label shows the view's own angle, read after setYZValue, rather than a raw
            // sensor value. It is made positive and truncated to whole degrees.
            horizontal_degree.setText(getString(R.string.level_text00, (int) Math.abs(gradienterView.getAngelShort())));
        }
    }

    @Override
    public void refreshWH(int width, int height) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void refreshSeekbar() {

    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_layout: //自动对焦
                if (preView != null) {
                    // The camera is restarted before autofocus is requested, so focusing runs on
                    // the restarted camera.
                    preView.restartCamera();
                    preView.setAutoFocus();
                }
                break;
            case R.id.paint_bottom_init: //圆心坐标复位。
                if (gradienterView != null) {
                    // initCenterXY places the centre at width/2 and height/3. The setProgress
                    // calls that follow fire onProgressChanged only when the progress actually
                    // changes, and in that case the centre is recomputed through the drag margin.
                    // For example, with height 1920 and a 60px margin, progress 33 gives
                    // 1800*33/100+60 = 654, not 640.
                    gradienterView.initCenterXY();
                    set_horizal_pos.setProgress(50);
                    set_vertical_pos.setProgress(33);
                }
                break;
            case R.id.paint_bottom_lock:
                if (preView != null) {
                    // A true result from ka() shows the unlock icon and false shows the lock icon.
                    boolean haveKa = preView.ka();
                    if (haveKa) {
                        paint_bottom_lock.setImageResource(R.drawable.paintproof_unlock);
                    } else {
                        paint_bottom_lock.setImageResource(R.drawable.paintproof_lock);
                    }
                }
                break;
            case R.id.paint_bottom_dismiss:
                if (gradienterView != null) {
                    // The flag is toggled through the setter, which also redraws the view. The
                    // button then shows the "show" icon while the mark is hidden.
                    gradienterView.setDismissMark(!gradienterView.isDismissMark());
                    if (gradienterView.isDismissMark()) {
                        paint_bottom_dismiss.setImageResource(R.drawable.paintproof_show);
                    } else {
                        paint_bottom_dismiss.setImageResource(R.drawable.paintproof_dismiss);
                    }
                }
                break;
        }


    }
}
