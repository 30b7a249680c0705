/*
 * Exercises the two camera-backed level screens, the mark level and the paintproof screen, with
 * Robolectric's fake camera and surface. open optionally grants the camera permission, then
 * attaches a PhoneSensors to the activity before setup and keeps it in the sensors field so tests
 * can tilt the phone. preview fires the surface callbacks the window would, after which the tests
 * expect a camera to be previewing. The camera helpers read the view's camera by reflection at
 * each call, so they always see whichever camera the view holds at that moment. Tests then check
 * readouts, button icons and camera states through taps.
 */
package com.dalvevex.level.ui.gradienter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.gradientermark.GradienterMarkView;
import com.dalvevex.level.ui.gradienter.gradientermark.MarkGradienterActivity;
import com.dalvevex.level.ui.gradienter.paintproof.PaintproofActivity;
import com.dalvevex.level.ui.gradienter.paintproof.PaintproofView;
import com.dalvevex.level.view.PreSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraLevelScreensTest {

	/**
	 * Holds the sensors of the most recently opened screen. tilt sends readings to every listener
	 * registered on that activity's SensorManager.
	 */
	private PhoneSensors sensors;

	private <T extends Activity> T open(Class<T> screen, boolean cameraGranted) {
		if (cameraGranted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		}
		ActivityController<T> controller = Robolectric.buildActivity(screen);
		// PhoneSensors is built from the controller's activity between build and setup, so both
		// sensors exist before the screen starts.
		sensors = new PhoneSensors(controller.get());
		return controller.setup().get();
	}


	/** The preview added to preview_layout, with its surface created as the window would. */
	private PreSurfaceView preview(Activity activity) {
		LinearLayout layout = activity.findViewById(R.id.preview_layout);
		// Exactly one child is expected, because the screen adds a single preview view to this
		// layout.
		assertEquals(1, layout.getChildCount());
		PreSurfaceView view = (PreSurfaceView) layout.getChildAt(0);
		// Robolectric creates no real surface, so the callbacks are invoked by hand with the fake
		// holder.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return view;
	}

	private static Camera camera(PreSurfaceView view) {
		// Reads the private field by name, so renaming mCamera in PreSurfaceView breaks these
		// tests. The value changes whenever the view opens a new camera.
		return ReflectionHelpers.getField(view, "mCamera");
	}

	private static ShadowCamera shadowCamera(PreSurfaceView view) {
		return shadowOf(camera(view));
	}

	private static int icon(Activity activity, int id) {
		// Returns the resource id the drawable was created from, so icons can be compared with
		// R.drawable constants.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void markLevelShowsCameraLinesAndToggles() {
		MarkGradienterActivity activity = open(MarkGradienterActivity.class, true);
		PreSurfaceView preView = preview(activity);
		assertTrue(shadowCamera(preView).isPreviewing());

		// Half-degree inputs show truncation toward zero. Roll 30.5 gives yVal -30 and pitch -45.5
		// gives zVal -45, while the readouts show the magnitudes without a sign.
		sensors.tilt(30.5, -45.5);
		GradienterMarkView view = activity.findViewById(R.id.gradienter_view);
		assertEquals(-30, view.yVal);
		assertEquals(-45, view.zVal);
		assertEquals("30°", text(activity, R.id.horizontal_degree));
		assertEquals("45°", text(activity, R.id.vertical_degree));

		// top_right_img toggles the dotted lines. The first tap turns them off and shows the show
		// icon; the second turns them on and shows the dismiss icon.
		activity.findViewById(R.id.top_right_img).performClick();
		assertFalse(view.isShowDoteLine());
		assertEquals(R.drawable.icon_mark_show, icon(activity, R.id.top_right_img));
		activity.findViewById(R.id.top_right_img).performClick();
		assertTrue(view.isShowDoteLine());
		assertEquals(R.drawable.icon_mark_dismiss, icon(activity, R.id.top_right_img));

		// Camera off: released, the cover shown; on again: a new live camera.
		ShadowCamera first = shadowCamera(preView);
		// top_right_img1 toggles the camera. Keeping the earlier shadow lets the test check that
		// this exact camera was released.
		activity.findViewById(R.id.top_right_img1).performClick();
		assertTrue(first.isReleased());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mark_bg).getVisibility());
		assertEquals(R.drawable.icon_mark_pre_show, icon(activity, R.id.top_right_img1));
		activity.findViewById(R.id.top_right_img1).performClick();
		// A different shadow means the view opened a new camera instead of reusing the released
		// one.
		assertNotSame(first, shadowCamera(preView));
		assertTrue(shadowCamera(preView).isPreviewing());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.mark_bg).getVisibility());
		assertEquals(R.drawable.icon_mark_pre_dismiss, icon(activity, R.id.top_right_img1));

		// A tap on the live preview asks the camera to autofocus.
		activity.findViewById(R.id.preview_layout).performClick();
		assertTrue(shadowCamera(preView).hasRequestedAutoFocus());

		// The surface going away releases the camera.
		ShadowCamera last = shadowCamera(preView);
		SurfaceHolder holder = preView.getHolder();
		// surfaceDestroyed is fired by hand, just as preview does for surfaceCreated.
		for (SurfaceHolder.Callback callback : shadowOf(preView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertTrue(last.isReleased());
	}

	@Test
	public void paintproofMovesMarkLocksAndHides() {
		PaintproofActivity activity = open(PaintproofActivity.class, true);
		PreSurfaceView preView = preview(activity);
		PaintproofView view = activity.findViewById(R.id.gradienter_view);
		// A positive size shows that setup laid the view out, which the centre checks depend on.
		assertTrue(view.width > 0 && view.height > 0);

		SeekBar horizontal = activity.findViewById(R.id.set_horizal_pos);
		SeekBar vertical = activity.findViewById(R.id.set_vertical_pos);
		// With the bars at their extremes, the centre should sit the same margin from the right
		// edge as from the top, which the next lines check.
		horizontal.setProgress(100);
		vertical.setProgress(0);
		int margin = view.width - view.centerX;
		assertTrue(margin > 0 && margin == view.centerY);
		activity.findViewById(R.id.paint_bottom_init).performClick();
		// Back near width/2, height/3: the bars' 50 and 33 place the centre inside the margins.
		assertEquals(view.width / 2, view.centerX, 1);
		assertEquals(view.height / 3, view.centerY, margin / 2);
		assertEquals(50, horizontal.getProgress());
		assertEquals(33, vertical.getProgress());

		// Rotation of atan(10/-30) = -18.4°.
		sensors.tilt(10.5, -30.5);
		// Both tilt values truncate first, so 10.5 and -30.5 act as 10 and -30. The readout shows
		// the magnitude of -18.4, which is 18.
		assertEquals("18°", text(activity, R.id.horizontal_degree));
		// With pitch 0 the ratio's denominator is zero, and the readout is 90°, the limit of
		// atan(5/0).
		sensors.tilt(5.5, 0);
		assertEquals("90°", text(activity, R.id.horizontal_degree));

		// Lock freezes the picture: the preview stops and the icon switches to unlock.
		activity.findViewById(R.id.paint_bottom_lock).performClick();
		assertFalse(shadowCamera(preView).isPreviewing());
		assertEquals(R.drawable.paintproof_unlock, icon(activity, R.id.paint_bottom_lock));
		// A tap on the frozen picture keeps it frozen.
		ShadowCamera frozen = shadowCamera(preView);
		activity.findViewById(R.id.preview_layout).performClick();
		assertSame(frozen, shadowCamera(preView));
		assertFalse(frozen.isPreviewing());
		assertEquals(R.drawable.paintproof_unlock, icon(activity, R.id.paint_bottom_lock));
		activity.findViewById(R.id.paint_bottom_lock).performClick();
		assertTrue(shadowCamera(preView).isPreviewing());
		assertEquals(R.drawable.paintproof_lock, icon(activity, R.id.paint_bottom_lock));

		// Dismiss hides the mark and switches to the show icon, and a second tap brings both back.
		activity.findViewById(R.id.paint_bottom_dismiss).performClick();
		assertTrue(view.isDismissMark());
		assertEquals(R.drawable.paintproof_show, icon(activity, R.id.paint_bottom_dismiss));
		activity.findViewById(R.id.paint_bottom_dismiss).performClick();
		assertFalse(view.isDismissMark());
		assertEquals(R.drawable.paintproof_dismiss, icon(activity, R.id.paint_bottom_dismiss));

		// A tap on the live picture restarts the camera and focuses it.
		ShadowCamera before = shadowCamera(preView);
		activity.findViewById(R.id.preview_layout).performClick();
		// The old camera is released, and a new one is previewing with autofocus requested.
		assertTrue(before.isReleased());
		assertTrue(shadowCamera(preView).isPreviewing());
		assertTrue(shadowCamera(preView).hasRequestedAutoFocus());
	}

	@Test
	public void refusedCameraAsksThenToastsOrRestarts() {
		// Both screens are expected to behave the same on denial and on grant, so one loop checks
		// each of them.
		for (Class<? extends Activity> screen : new Class[]{MarkGradienterActivity.class, PaintproofActivity.class}) {
			// Toasts are cleared for each screen so that the toast check sees only this screen's
			// toast.
			ShadowToast.reset();
			Activity activity = open(screen, false);
			// Without the permission, setup requests it with request code 0 and adds no preview.
			assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
			assertEquals(0, ((LinearLayout) activity.findViewById(R.id.preview_layout)).getChildCount());
			// Without a preview the camera buttons do nothing harmful.
			int camButton = screen == PaintproofActivity.class ? R.id.paint_bottom_lock : R.id.top_right_img1;
			// With no preview view present, these taps must not throw.
			activity.findViewById(camButton).performClick();
			activity.findViewById(R.id.preview_layout).performClick();

			String[] camera = {Manifest.permission.CAMERA};
			// A denial shows the create_camera_failed toast but keeps the screen open.
			activity.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_DENIED});
			assertEquals(activity.getString(R.string.create_camera_failed), ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());

			activity.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_GRANTED});
			// A grant restarts the screen, which launches its own class and finishes itself.
			assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
	}
}
