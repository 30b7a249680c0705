/*
 * Walks through app start-up under Robolectric and prints what each screen shows, without
 * asserting anything. It builds SplashActivity, reads the agreement dialog, clicks agree, and runs
 * the main looper until idle and then for five more seconds of clock time, so that delayed splash
 * work fires and starts the next activity. It builds MainActivity from that captured intent, lists
 * the grid's tile titles and taps each of the three tabs in turn. texts and collect turn a view
 * tree into its visible strings.
 */
package com.dalvevex.level;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvevex.level.ui.MainActivity;
import com.dalvevex.level.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, not a test (surefire's default includes leave it out):
 * mvn -B -q test -Dtest=StartApp
 * Starts the app from its launcher under Robolectric, taps agree, waits out the splash and prints
 * what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// getLatestDialog returns the most recently shown dialog, which the launch puts up.
		View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Button agree = agreement.findViewById(R.id.confirm_button);
		System.out.println("Launcher: " + ((TextView) agreement.findViewById(R.id.protoco_title)).getText()
				+ " [" + ((Button) agreement.findViewById(R.id.cancel_button)).getText() + "] [" + agree.getText() + "]");
		agree.performClick();
		System.out.println("Tapped " + agree.getText() + "; splash shows: " + texts(splash.getWindow().getDecorView()));
		// idle runs only tasks already due; idleFor below advances the clock 5 s so delayed tasks
		// run as well.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Splash ad loaded; splash shows: " + texts(splash.getWindow().getDecorView()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Robolectric records the started intent but does not launch it, so MainActivity is built
		// from it by hand.
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Main screen: " + next.getComponent().getShortClassName() + ", splash finished: " + splash.isFinishing());
		// The parent of tab_tools holds the whole tab row.
		System.out.println("Tabs: " + texts(main.findViewById(R.id.tab_tools).getParent()));
		GridView grid = main.findViewById(R.id.loupe_grid);
		Adapter adapter = grid.getAdapter();
		List<String> tiles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh tile view for each position.
			tiles.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.level_item_title)).getText().toString());
		}
		System.out.println("Tiles: " + tiles);
		for (int tab : new int[]{R.id.tab_tools, R.id.tab_market, R.id.tab_my}) {
			main.findViewById(tab).performClick();
			// Lets work posted by the click finish before the content area is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("[" + ((TextView) main.findViewById(tab)).getText() + "] shows: "
					+ texts(main.findViewById(R.id.main_content)));
		}
	}

	/** The shown texts under a view, in layout order. */
	private static List<String> texts(Object view) {
		// Strings are collected depth-first, in child order.
		List<String> out = new ArrayList<>();
		collect((View) view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels are included; TextViews with empty text add
		// nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
