/*
 * Screen for the hidden-scale level: it shows GradienterMarkView over a live camera preview, and
 * refreshData passes each reading into the view and two degree labels. onCreate binds the views
 * before the camera permission check, because initPreView needs preview_layout. The preview is
 * created only when permission is already held; after a later grant the activity restarts itself
 * so the check passes in onCreate. Two toolbar icons toggle the dashed guides and the camera
 * preview, and tapping the preview area requests autofocus.
 */
package com.dalvevex.level.ui.gradienter.gradientermark;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.BaseGradienterActivity;
import com.dalvevex.level.util.UiUtil;
import com.dalvevex.level.view.PreSurfaceView;

/**
 * 隐藏式水平仪
 */
public class MarkGradienterActivity extends BaseGradienterActivity implements PreSurfaceView.PreCallback, View.OnClickListener {
  private PreSurfaceView  preView;
  private ImageView top_right_img, top_right_img1, mark_bg;
  private LinearLayout preview_layout;
  private GradienterMarkView gradienterView;
  private TextView horizontal_degree, vertical_degree;
  /**
   * Starts true to match the preview icon set in initView; each tap on top_right_img1 flips it.
   */
  private boolean isShowPreView = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mark_gradienter_layout);
    initView();
    initPermission();
  }

  private void initView() {
    ((TextView) findViewById(R.id.top_title)).setText(R.string.level3);
    findViewById(R.id.top_return).setVisibility(View.VISIBLE);
    top_right_img = (ImageView) findViewById(R.id.top_right_img);
    top_right_img.setVisibility(View.VISIBLE);
    // This initial icon matches the view's default of showing guides; onClick keeps the icon and
    // the state in step.
    top_right_img.setImageResource(R.drawable.icon_mark_dismiss);
    top_right_img.setOnClickListener(this);
    top_right_img1 = (ImageView) findViewById(R.id.top_right_img1);
    top_right_img1.setVisibility(View.VISIBLE);
    top_right_img1.setImageResource(R.drawable.icon_mark_pre_dismiss);
    top_right_img1.setOnClickListener(this);
    preview_layout = (LinearLayout) findViewById(R.id.preview_layout);
    preview_layout.setOnClickListener(this);
    gradienterView = (GradienterMarkView) findViewById(R.id.gradienter_view);
    horizontal_degree = (TextView) findViewById(R.id.horizontal_degree);
    vertical_degree = (TextView) findViewById(R.id.vertical_degree);
    mark_bg = (ImageView) findViewById(R.id.mark_bg);
  }

  private void initPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // When this returns false, no preview is made here and preView stays null until the relaunch
      // handled in onRequestPermissionsResult.
      boolean havePermission = UiUtil.initPermission(this, Manifest.permission.CAMERA);
      if (havePermission) {
        initPreView();
      }
    } else {
      initPreView();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 0 with every result granted counts: the activity then relaunches itself
    // and finishes, so onCreate sees the permission and builds the preview. Any other code or a
    // denial shows the failure toast.
    if (requestCode == 0 && UiUtil.hasAllPermissionsGranted(grantResults)) {
      startActivity(new Intent(this, MarkGradienterActivity.class));
      finish();
    } else {
      Toast.makeText(this, R.string.create_camera_failed, Toast.LENGTH_SHORT).show();
    }
  }

  private void initPreView() {
    // The activity is both the context and the PreCallback, so preview frames arrive at
    // onPreviewFrame; removeAllViews keeps a single preview in the layout.
    preView = new PreSurfaceView(this, this);
    preview_layout.removeAllViews();
    preview_layout.addView(preView);
  }

  @Override
  public void refreshData(float xValue, float yValue, float zValue) {
    // Skips readings when the layout has no gradienter_view bound.
    if (gradienterView != null) {
      // 水平仪自身左右镜像
      gradienterView.setYZValue(-yValue, zValue);
      gradienterView.invalidate();
      // The labels show the unmirrored magnitude truncated toward zero, so -12.7 displays as 12.
      horizontal_degree.setText(getString(R.string.level_text00, (int) Math.abs(yValue)));
      vertical_degree.setText(getString(R.string.level_text00, (int) Math.abs(zValue)));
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
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_right_img:
        if (gradienterView != null) {
          // Reads the state back after toggling, so the icon always reflects what the view now
          // shows.
          gradienterView.setShowDoteLine(!gradienterView.isShowDoteLine());
          if (gradienterView.isShowDoteLine()) {
            top_right_img.setImageResource(R.drawable.icon_mark_dismiss);
          } else {
            top_right_img.setImageResource(R.drawable.icon_mark_show);
          }
        }
        break;
      case R.id.top_right_img1:
        // Closing the camera shows mark_bg in its place, and reopening it hides mark_bg again.
        // Without camera permission preView is null, so only the icon and background change.
        isShowPreView = !isShowPreView;
        if (isShowPreView) {
          top_right_img1.setImageResource(R.drawable.icon_mark_pre_dismiss);
          if (preView != null) {
            preView.CameraOpen();
          }
          mark_bg.setVisibility(View.INVISIBLE);
        } else {
          top_right_img1.setImageResource(R.drawable.icon_mark_pre_show);
          if (preView != null) {
            preView.closeCamera();
          }
          mark_bg.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.preview_layout:
        if (preView != null) {
          // Autofocus is requested only when a preview exists; otherwise the tap does nothing.
          preView.setAutoFocus();
        }
        break;
    }
  }
}
