/*
 * Drives the compass screen under Robolectric, covering four areas: sensor readings turning the
 * dial and a tap saving a heading, the first-run hint dialog, location fixes filling the
 * coordinate, altitude, pressure and address labels, and the location-permission request. open
 * builds and sets up the activity and keeps its controller in the shared field. text reads from
 * that field, and the @After method destroys it, so each test's latest activity is torn down.
 * Location fixes are fed straight into the activity's listener, after started confirms that its
 * client is running.
 */
package com.dalvevex.level.ui.compass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.dalvevex.level.R;
import com.dalvevex.level.util.UiUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassScreenTest {

	/**
	 * Both location permissions are listed here. The array is used to pre-grant them and to check
	 * the requested array, which must match in this order.
	 */
	private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"};

	/**
	 * Holds the most recently built activity. open reassigns it, so a test that reopens the screen
	 * must destroy the earlier one itself, as hintShowsUntilFirstDismissed does.
	 */
	private ActivityController<CompassActivity> controller;

	private CompassActivity open(boolean locationGranted) {
		// Granting before build means the activity already has the permissions at setup. Without
		// this, the screen asks for them and leaves its location client null.
		if (locationGranted)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		controller = Robolectric.buildActivity(CompassActivity.class).setup();
		return controller.get();
	}

	@After
	public void close() {
		// 销毁时停止真实的定位客户端
		controller.destroy();
	}

	/**
	 * Builds a fix with the given error code. The tests use 0 for fixes that should update the
	 * labels and 12 for one that must change nothing.
	 */
	private static AMapLocation fix(int error, double lat, double lon, double alt, String addr) {
		AMapLocation location = new AMapLocation("gps");
		location.setErrorCode(error);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAltitude(alt);
		location.setAddress(addr);
		return location;
	}

	/** 定位客户端绑定服务（主线程）后在它自己的线程里开始，最多等5秒 */
	private static boolean started(AMapLocationClient client) throws InterruptedException {
		// Each round idles the main looper so work posted there, such as the service binding, can
		// run before the next check. The method returns false if the client never starts.
		for (int i = 0; i < 100 && !client.isStarted(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return client.isStarted();
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	@Test
	public void sensorsTurnDialAndTapSavesThenClearsHeading() {
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensors are added after build but before setup, so they are present before the
		// activity is created and resumed.
		controller = Robolectric.buildActivity(CompassActivity.class);
		ShadowSensorManager sensors = shadowOf((SensorManager)
				controller.get().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(magnetic);
		sensors.addSensor(accelerometer);
		CompassView view = controller.setup().get().findViewById(R.id.activity_compass_compassview);

		// 平放，北在手机朝向顺时针250°处（-110°映射到250°）
		double h = Math.toRadians(250);
		// The field has a horizontal strength of 20, split as -20·sin(250°) ≈ 18.8 on x and
		// 20·cos(250°) ≈ -6.8 on y, plus -40 on z. With gravity entirely on z, the phone lies
		// flat.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
				.setValues(new float[]{(float) (-20 * Math.sin(h)), (float) (20 * Math.cos(h)), -40}).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[]{0, 0, 9.81f}).build());
		// The half-degree tolerance allows for the float rounding of the sensor values.
		assertEquals(250, view.getVal(), 0.5);
		// Drawing once with no saved heading and again after the tap exercises the drawing for
		// both states.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

		// The first tap stores the current heading as the saved value, and the second tap clears
		// it back to 0.
		view.performClick();
		assertEquals(view.getVal(), view.getSaveVal(), 0);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		view.performClick();
		assertEquals(0, view.getSaveVal(), 0);
	}

	@Test
	public void hintShowsUntilFirstDismissed() {
		open(true);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		// 没关掉就离开，下次还提示
		controller.destroy();
		open(true);
		Dialog again = ShadowDialog.getLatestDialog();
		// A different dialog object on the second open shows that the hint appeared again rather
		// than the old dialog being reused.
		assertTrue(again != hint && again.isShowing());
		again.findViewById(R.id.btn).performClick();
		// Idling lets any work the click posts to the main looper finish before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		controller.destroy();
		open(true);
		// The third open creates no new dialog, so the latest dialog is still the dismissed one:
		// the dismissal outlives the activity.
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void fixesFillLabelsAndErrorFixChangesNothing() throws InterruptedException {
		CompassActivity activity = open(true);
		// The listener calls below only mean something once the real client has started.
		assertTrue(started(activity.mLocationClient));

		// 没有存过海拔时，0海拔不填
		activity.mLocationListener.onLocationChanged(fix(0, 39.9087, 116.3975, 0, "北京市东城区"));
		assertEquals("", text(R.id.haiba));
		activity.mLocationListener.onLocationChanged(fix(0, 39.9087, 116.3975, 52.5, ""));
		assertEquals(activity.getString(R.string.dongjing), text(R.id.jingdu_str));
		assertEquals(activity.getString(R.string.beiwei), text(R.id.weidu_str));
		// 116.3975 gives 116°, then 0.3975·60 = 23.85′ → 23′, then 0.85·60 = 51″. 39.9087 gives
		// 39°, then 54.522′ → 54′, then 0.522·60 ≈ 31.3″ → 31″.
		assertEquals("116°23′51″", text(R.id.jingdu));
		assertEquals("39°54′31″", text(R.id.weidu));
		assertEquals("52.5", text(R.id.haiba));
		assertEquals(UiUtil.getAtmos(52.5), text(R.id.atmos));
		// 空地址保留上一个地址
		assertEquals(View.VISIBLE, activity.findViewById(R.id.position).getVisibility());
		assertEquals(" 北京市东城区", text(R.id.position));

		// A southern, western fix flips both hemisphere labels.
		activity.mLocationListener.onLocationChanged(fix(0, -33.4489, -70.6693, 0, "Santiago"));
		assertEquals(activity.getString(R.string.xijing), text(R.id.jingdu_str));
		assertEquals(activity.getString(R.string.nanwei), text(R.id.weidu_str));
		// 整秒四舍五入，不带负号：半球在旁边的标签里
		assertEquals("70°40′9″", text(R.id.jingdu));
		// -33.4489 gives 26.934′ → 26′ and 0.934·60 ≈ 56.04″ → 56″. -70.6693 gives 40.158′ → 40′
		// and 9.48″ → 9″.
		assertEquals("33°26′56″", text(R.id.weidu));
		// 0海拔用存下的海拔
		assertEquals("52.5", text(R.id.haiba));
		assertEquals(" Santiago", text(R.id.position));

		// A nonzero error code leaves every label as the previous fix set it, even though this fix
		// carries new coordinates, altitude and address.
		activity.mLocationListener.onLocationChanged(fix(12, 10, 20, 300, "别处"));
		assertEquals(activity.getString(R.string.xijing), text(R.id.jingdu_str));
		assertEquals("70°40′9″", text(R.id.jingdu));
		assertEquals("52.5", text(R.id.haiba));
		assertEquals(" Santiago", text(R.id.position));
	}

	@Test
	public void asksForLocationAndStartsOnceGranted() throws InterruptedException {
		// Without the permissions, setup makes the activity request them instead of creating its
		// location client.
		CompassActivity activity = open(false);
		assertNull(activity.mLocationClient);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(0, request.requestCode);
		// 高德定位两个位置权限都要，只有精确位置时回调错误12
		assertArrayEquals(LOCATION, request.requestedPermissions);

		int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
		// One of the two granted is not enough, and the client stays null.
		activity.onRequestPermissionsResult(0, LOCATION, new int[]{granted, denied});
		assertNull(activity.mLocationClient);
		// The app's permission state is granted too, so it agrees with the result array passed
		// next.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		activity.onRequestPermissionsResult(0, LOCATION, new int[]{granted, granted});
		assertTrue(started(activity.mLocationClient));
	}
}
