/*
 * Robolectric tests of CommonProgressView's static show and dismiss pair on a fresh Activity. The
 * first test checks that only one dialog is open at a time and that a zero message resource falls
 * back to progress_loading. It also checks that the first call's handler gets PROGRESS_KEY thirty
 * seconds after showing. The second test uses a window manager shadow that throws, to check that a
 * failed show does not block the next one.
 */
package com.dalvevex.level.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevex.level.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonProgressViewTest {

	@Test
	public void oneDialogAtATimeDismissedAndThirtySecondMessage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> messages = new ArrayList<>();
		// Records each message's what code, so the final equality shows PROGRESS_KEY arrived
		// exactly once.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));

		CommonProgressView.showProgressDialog(activity, handler, R.string.toast_str);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertEquals("提示", ((TextView) first.findViewById(R.id.progress_message)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.common_title).getVisibility());
		// A second call while one is open shows nothing new.
		CommonProgressView.showProgressDialog(activity, handler, 0);
		// Still one shown dialog proves the second call was ignored.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		CommonProgressView.dismissProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());

		// After the dismissal a new one can be shown, with the default message.
		CommonProgressView.showProgressDialog(activity, null, 0);
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second != first && second.isShowing());
		assertEquals(activity.getString(R.string.progress_loading),
				((TextView) second.findViewById(R.id.progress_message)).getText().toString());
		CommonProgressView.dismissProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isShowing());

		// The first call's handler hears PROGRESS_KEY 30 s later, and only then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertTrue(messages.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(CommonProgressView.PROGRESS_KEY), messages);
	}

	/** A window manager that, while refusing is set, turns new windows away as for a finishing screen. */
	@Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
	public static class ShadowRefusingWindowManager extends ShadowWindowManagerImpl {
		/**
		 * Static so the test can switch the shadow Robolectric creates. It is set back to false
		 * before the next show, or that window would be refused too.
		 */
		static boolean refusing;

		@Override
		@Implementation
		public void addView(View view, ViewGroup.LayoutParams params) {
			if (refusing) {
				throw new WindowManager.BadTokenException("Unable to add window -- is your activity running?");
			}
			super.addView(view, params);
		}
	}

	@Test
	@Config(shadows = ShadowRefusingWindowManager.class)
	public void aRefusedShowLeavesTheNextOneFree() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowRefusingWindowManager.refusing = true;
		// showProgressDialog has to absorb the BadTokenException here, or the test would fail at
		// this line.
		CommonProgressView.showProgressDialog(activity, null, 0);
		Dialog refused = ShadowDialog.getLatestDialog();
		ShadowRefusingWindowManager.refusing = false;

		CommonProgressView.showProgressDialog(activity, null, 0);
		Dialog shown = ShadowDialog.getLatestDialog();
		// A new, showing dialog means the refused one was not kept as the open dialog.
		assertTrue(shown != refused && shown.isShowing());
		CommonProgressView.dismissProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
