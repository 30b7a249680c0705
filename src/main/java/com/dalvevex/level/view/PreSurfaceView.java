/*
 * Shows the back camera's live preview on a SurfaceView and hands every preview frame, with its
 * size, to the PreCallback given at construction. The surface callbacks drive the camera: creation
 * opens it through CameraOpen and destruction releases it through closeCamera. CameraOpen chooses
 * a preview size and reports it through refreshWH before the preview starts. It calls refreshView
 * and refreshSeekbar only once the preview has started without error. The isKa flag records a
 * frozen picture: ka toggles it, and restartCamera and setAutoFocus do nothing while it is set.
 */
package com.dalvevex.level.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * 后置摄像头的实时预览，铺满它所在的 preview_layout。
 * surface 创建时打开相机并开始预览，surface 销毁时释放相机。
 */
public class PreSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null whenever no camera is held, and every method checks it before touching the camera.
	 */
	private Camera mCamera;
	private SurfaceHolder mHolder;
	private PreCallback preCallback;
	/**
	 * The size the camera actually uses, sent with each frame so the callback knows how to read
	 * the raw bytes.
	 */
	private int previewWidth, previewHeight;
	/**
	 * 画面是否被定住（预览已停）
	 */
	private boolean isKa = false;

	public PreSurfaceView(Context context, PreCallback preCallback) {
		super(context);
		this.preCallback = preCallback;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHolder = getHolder();
		// The camera is not opened here; registering the callback lets surfaceCreated open it once
		// the surface exists.
		mHolder.addCallback(this);
	}

	/**
	 * 打开后置摄像头并在本 view 的 surface 上开始预览；已打开时不做任何事。
	 */
	public void CameraOpen() {
		if (mCamera != null) {
			return;
		}
		try {
			// Camera.open() with no id opens the first back-facing camera. It returns null when
			// there is none and throws when the camera is in use, and both cases end in the null
			// check below.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		// 没有后置摄像头或相机被占用
		if (mCamera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
				mCamera.setParameters(parameters);
			}
			// The size is read back from the camera, so a null from choosePreviewSize still
			// reports the camera's default size.
			Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
			previewWidth = previewSize.width;
			previewHeight = previewSize.height;
			// Reported before preview starts. The 90-degree display rotation below turns only the
			// on-screen picture, not the frame bytes, so these values stay in sensor orientation.
			preCallback.refreshWH(previewWidth, previewHeight);
			// 竖屏显示
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			isKa = false;
		} catch (IOException | RuntimeException e) {
			// Any failure after opening releases the camera, so the two refresh callbacks below
			// run only after a successful start.
			closeCamera();
			return;
		}
		preCallback.refreshView();
		preCallback.refreshSeekbar();
	}

	/**
	 * 停止预览并释放相机
	 */
	public void closeCamera() {
		if (mCamera != null) {
			// The frame callback is cleared before stopping, so no frame reaches preCallback from
			// a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		isKa = false;
	}

	/**
	 * 重开相机；定住画面时不做任何事，画面保持定住。
	 */
	public void restartCamera() {
		if (isKa) {
			return;
		}
		// Closing first is required: CameraOpen returns at once while mCamera is non-null.
		closeCamera();
		CameraOpen();
	}

	/**
	 * 对焦；定住画面时预览已停，不对焦。
	 */
	public void setAutoFocus() {
		if (mCamera != null && !isKa) {
			try {
				mCamera.autoFocus(null);
			} catch (RuntimeException e) {
				// 定焦镜头不支持自动对焦
			}
		}
	}

	/**
	 * 定住画面或恢复实时画面。
	 *
	 * @return 现在画面是否定住
	 */
	public boolean ka() {
		if (mCamera == null) {
			return false;
		}
		if (isKa) {
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			isKa = false;
		} else {
			// The camera stays open while frozen, so resuming only restarts the preview and
			// re-registers the frame callback.
			mCamera.stopPreview();
			isKa = true;
		}
		return isKa;
	}

	/**
	 * 选宽高比最接近屏幕的预览尺寸，同比例时取较大的。
	 */
	private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Long side over short side, so the ratio is at least 1 in either orientation; a 1080x2340
		// screen gives about 2.167.
		float screenRatio = Math.max(dm.widthPixels, dm.heightPixels) * 1.0f / Math.min(dm.widthPixels, dm.heightPixels);
		Camera.Size best = null;
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			float diff = Math.abs(Math.max(size.width, size.height) * 1.0f / Math.min(size.width, size.height) - screenRatio);
			// On equal distance the larger area wins: 1280x720 and 1920x1080 both give 1.778, so
			// 1920x1080 is kept.
			if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CameraOpen();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		preCallback.onPreviewFrame(data, previewWidth, previewHeight);
	}

	public interface PreCallback {

		/**
		 * 选定的预览尺寸
		 */
		void refreshWH(int width, int height);

		/**
		 * 相机打开之后
		 */
		void refreshView();

		/**
		 * Called right after refreshView, and only when the camera opened and started
		 * successfully.
		 */
		void refreshSeekbar();

		/**
		 * 每一帧预览数据
		 */
		void onPreviewFrame(byte[] data, int width, int height);
	}
}
