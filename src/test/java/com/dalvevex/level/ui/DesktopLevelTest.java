/*
 * Tests the floating level. LoupeScreenActivity's switch either asks for overlay permission or
 * starts and stops FloatService, and the service adds the overlay window through the
 * WindowManager. PhoneSensors feeds tilt values into the service so the overlay's readings can be
 * checked. The main looper is advanced to run delayed work. FloatService.isStart is static, so the
 * @After hook destroys any service a test left running.
 */
package com.dalvevex.level.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.screenpick.FloatService;

import com.dalvevex.level.ui.gradienter.PhoneSensors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesktopLevelTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PhoneSensors sensors;
	private ServiceController<FloatService> service;

	@Before
	public void screenSize() {
		// 用户同意协议后 Myapp 读出屏幕尺寸，悬浮水平仪按它定大小
		Myapp.initRes(app);
	}

	@After
	public void stopService() {
		// Tests that destroy the service themselves set this field to null, so it is not destroyed
		// a second time.
		if (service != null) {
			service.destroy();
		}
	}

	/** Creates and starts FloatService as the system would for the intent, with both sensors present. */
	private FloatService startService(Intent intent) {
		service = Robolectric.buildService(FloatService.class, intent);
		// The sensors are attached to the controller's service before create runs. startCommand
		// passes flags 0 and start id 1.
		sensors = new PhoneSensors(service.get());
		return service.create().startCommand(0, 1).get();
	}


	private static void tap(View view) {
		// A down and an up at the same point, 10 ms apart, sent through dispatchTouchEvent so the
		// view's own touch handling sees a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The level windows added through the WindowManager (the settings screen has its own window). */
	private static List<View> overlays(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		List<View> overlays = new ArrayList<>();
		// The shadow lists every view added through this WindowManager; only views that contain
		// the level view are kept.
		for (View view : ((ShadowWindowManagerImpl) shadowOf(manager)).getViews()) {
			if (view.findViewById(R.id.screen_gradienter) != null) {
				overlays.add(view);
			}
		}
		return overlays;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutPermissionTheUserIsSentToGrantIt() {
		// With overlay permission denied, turning the switch on must send the user to the system
		// permission screen instead of starting the service.
		ShadowSettings.setCanDrawOverlays(false);
		Activity activity = Robolectric.setupActivity(LoupeScreenActivity.class);
		Switch floatSwitch = activity.findViewById(R.id.float_switch);
		assertFalse(floatSwitch.isChecked());
		floatSwitch.performClick();

		Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
		// The permission request targets this app through a package: URI.
		assertEquals("package:com.dalvevex.level", ask.getDataString());
		assertNull(shadowOf(activity).getNextStartedService());
		assertFalse(floatSwitch.isChecked());

		// 授权后返回本页即开启
		ShadowSettings.setCanDrawOverlays(true);
		// The result code is CANCELED, so the activity has to decide by checking the permission
		// again rather than by reading the code.
		shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals(FloatService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(floatSwitch.isChecked());
	}

	@Test
	public void overlayFollowsSensorOpensSettingsCollapsesAndCloses() {
		ShadowSettings.setCanDrawOverlays(true);
		LoupeScreenActivity settings = Robolectric.setupActivity(LoupeScreenActivity.class);
		Switch floatSwitch = settings.findViewById(R.id.float_switch);
		floatSwitch.performClick();
		assertTrue(floatSwitch.isChecked());
		// The test starts the service itself from the intent the activity recorded, because
		// Robolectric only records the startService call.
		FloatService floatService = startService(shadowOf(settings).getNextStartedService());
		assertTrue(FloatService.isStart);
		assertEquals(1, shadowOf(floatService).getLastForegroundNotificationId());

		List<View> overlays = overlays(floatService);
		assertEquals(1, overlays.size());
		View overlay = overlays.get(0);
		// Worked numbers: 20.5 and 35.5 show as 20° and 35°, so the fraction is dropped rather
		// than rounded up. Below, -3.5 shows as 3°, without its sign.
		sensors.tilt(20.5, 35.5);
		assertEquals("水平 20°", text(overlay, R.id.horizal_text));
		assertEquals("垂直 35°", text(overlay, R.id.vertical_text));
		assertEquals("旋转 150°", text(overlay, R.id.rotate_text));
		sensors.tilt(-3.5, 0);
		assertEquals("水平 3°", text(overlay, R.id.horizal_text));
		assertEquals("垂直 0°", text(overlay, R.id.vertical_text));

		// 点水平仪打开设置页
		tap(overlay.findViewById(R.id.screen_gradienter));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, LoupeScreenActivity.class), open.getComponent());
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// 收起后只剩展开图标，窗口靠到左边；再点展开
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View level = overlay.findViewById(R.id.screen_gradienter);
		View dismiss = overlay.findViewById(R.id.screen_dismiss);
		// After the collapse tap, 200 ms of idling lets it finish. The level, the close button and
		// the reading bar are then gone, and the window's x is 0.
		tap(dismiss);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, level.getVisibility());
		assertEquals(View.GONE, overlay.findViewById(R.id.screen_close).getVisibility());
		assertEquals(View.GONE, overlay.findViewById(R.id.bottom_root).getVisibility());
		assertEquals(0, ((WindowManager.LayoutParams) overlay.getLayoutParams()).x);
		// A second tap on the same icon expands the window at once, without idling.
		tap(dismiss);
		assertEquals(View.VISIBLE, level.getVisibility());
		assertTrue(overlay.findViewById(R.id.screen_close).isShown());

		overlay.findViewById(R.id.screen_close).performClick();
		assertTrue(overlays(floatService).isEmpty());
		assertTrue(shadowOf(floatService).isStoppedBySelf());
		// The service is destroyed by hand because Robolectric only records stopSelf. The field is
		// then cleared so @After skips it.
		service.destroy();
		service = null;
		assertFalse(FloatService.isStart);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the settings screen that is still open must show its switch as off.
		assertFalse(floatSwitch.isChecked());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void overlayIsTheLevelsSizeCentredAndClosesAtOnce() {
		Myapp.initRes(app);
		FloatService floatService = startService(new Intent(app, FloatService.class));
		View overlay = overlays(floatService).get(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 窗口只有水平仪和读数栏那么宽，放在屏幕正中；两个图标在水平仪上方两角
		View level = overlay.findViewById(R.id.screen_gradienter);
		assertEquals(overlay.findViewById(R.id.bottom_root).getWidth(), overlay.getWidth());
		// Centred means x is half the leftover width; for example, a 400-pixel window gives (720 -
		// 400) / 2 = 160.
		assertEquals((720 - overlay.getWidth()) / 2, ((WindowManager.LayoutParams) overlay.getLayoutParams()).x);
		assertEquals(level.getLeft(), overlay.findViewById(R.id.screen_dismiss).getLeft());
		assertEquals(level.getRight(), overlay.findViewById(R.id.screen_close).getRight());
		assertEquals(level.getTop(), overlay.findViewById(R.id.screen_close).getTop());

		// 开启后马上关掉：延后的位置校正不再动已移除的窗口
		overlay.findViewById(R.id.screen_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(overlays(floatService).isEmpty());
		assertTrue(shadowOf(floatService).isStoppedBySelf());
	}

	@Test
	public void switchStopsRunningService() {
		// The service is already running, so the activity must open with the switch on.
		startService(new Intent(app, FloatService.class));
		Activity activity = Robolectric.setupActivity(LoupeScreenActivity.class);
		Switch floatSwitch = activity.findViewById(R.id.float_switch);
		assertTrue(floatSwitch.isChecked());
		floatSwitch.performClick();
		assertFalse(floatSwitch.isChecked());
		// Turning the switch off must stop FloatService through stopService.
		assertEquals(FloatService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
