/*
 * Tests SplashActivity's start-up. This covers the agreement dialog and its refuse and confirm
 * buttons, the stored agreement flag, the splash ad and its skip button, and the timed move to
 * MainActivity. Ad limits come from the shared AdCountControl singleton, which @Before resets.
 * Within a test, the agreement flag kept in Myapp.mSettings carries over from one launch to the
 * next.
 */
package com.dalvevex.level.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ad.AdCountControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void freshAdCount() {
		// Resets the shared ad counter, so a count used up in one test does not leave another test
		// without ads.
		AdCountControl.get().refreshCount();
	}

	private SplashActivity launch() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private String mainStarted(SplashActivity splash) {
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void refuseLeavesAndAsksAgainNextTime() {
		SplashActivity splash = launch();
		// The agreement dialog is the latest dialog Robolectric recorded.
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		tap(agreement, R.id.cancel_button);
		assertTrue(splash.isFinishing());
		assertFalse(agreement.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false));

		// Refusing stored nothing, so a second launch must build and show a new dialog.
		launch();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() != agreement);
	}

	@Test
	public void agreeStoresFlagShowsSplashAdThenMain() {
		// currVersion is cleared so the assertion below can show that confirming sets it.
		Myapp.currVersion = "";
		SplashActivity splash = launch();
		Dialog agreement = ShadowDialog.getLatestDialog();
		tap(agreement, R.id.confirm_button);
		assertTrue(Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false));
		assertEquals("1.0", Myapp.currVersion);
		assertFalse(agreement.isShowing());

		// Idling runs the posted work that puts the splash ad into splash_container; the skip
		// button stays INVISIBLE while the ad shows.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = splash.findViewById(R.id.splash_container);
		assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_skip).getVisibility());
		// Five seconds lets the ad run out and MainActivity start; the null check after it proves
		// there is no second start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainActivity.class.getName(), mainStarted(splash));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		// 已同意：下次启动不再询问，直接开屏
		SplashActivity again = launch();
		// The latest dialog is still the earlier, dismissed one, so "not showing" means no new
		// agreement dialog was created.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		container = again.findViewById(R.id.splash_container);
		assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
	}

	@Test
	public void skipGoesOnToMainOnceAndBackToNone() {
		SplashActivity splash = launch();
		tap(ShadowDialog.getLatestDialog(), R.id.confirm_button);
		splash.findViewById(R.id.splash_skip).performClick();
		assertEquals(MainActivity.class.getName(), mainStarted(splash));
		assertTrue(splash.isFinishing());
		// 广告在跳过之后才回来：不再打开第二个首页
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// 同意之后、广告回来之前按返回：不打开首页
		Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, false).commit();
		SplashActivity left = launch();
		tap(ShadowDialog.getLatestDialog(), R.id.confirm_button);
		left.onBackPressed();
		assertTrue(left.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void withoutAdGoesOnAfterFewSeconds() {
		Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
		// 广告次数用完：没有广告，几秒后自己进入首页
		for (int i = 0; i <= AdCountControl.MAX_COUNT; i++) {
			AdCountControl.get().saveCount();
		}
		SplashActivity noAd = launch();
		// At four seconds the skip button is visible but MainActivity has not started; one more
		// second starts it, so the wait ends between four and five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, noAd.findViewById(R.id.splash_skip).getVisibility());
		assertNull(shadowOf(noAd).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), mainStarted(noAd));
		assertTrue(noAd.isFinishing());
	}
}
