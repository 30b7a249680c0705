/*
 * Exercises two drawing plugins against a DrawView shown in a Robolectric activity.
 * PickColorPlugin is fed a bitmap split into red and blue halves through getColorMode with down,
 * move and up actions. The test checks the tint of the swatch in the latest popup and the colours
 * passed to the plugin's callback. ScalePlugin is given synthetic two-pointer events, and the
 * resulting Matrix values are read to check a zoom about the finger midpoint and then a pure pan.
 */
package com.dalvevex.level.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalvevex.level.R;
import com.dalvevex.level.view.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawPluginsTest {

	/**
	 * Sets the view as the activity's content and idles the main looper, so attachment and layout
	 * have finished before a plugin uses the view.
	 */
	private DrawView shownDrawView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DrawView drawView = new DrawView(activity);
		activity.setContentView(drawView);
		shadowOf(Looper.getMainLooper()).idle();
		return drawView;
	}

	/**
	 * The plugin shows the popup itself, so the test fetches the most recent popup Robolectric
	 * recorded for the application.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Reads the colour filter on the swatch image inside the popup; the expected values are
	 * SRC_ATOP filters of the picked colour.
	 */
	private static PorterDuffColorFilter tint(PopupWindow pop) {
		return (PorterDuffColorFilter) ((ImageView) pop.getContentView().findViewById(R.id.getcolor_color)).getColorFilter();
	}

	@Test
	public void pickTwoColoursShowsEachInThePopupAndLiftHidesIt() {
		DrawView drawView = shownDrawView();
		// Left half red, right half blue.
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		for (int x = 50; x < 100; x++) {
			for (int y = 0; y < 100; y++) {
				bmp.setPixel(x, y, Color.BLUE);
			}
		}
		List<Integer> picked = new ArrayList<>();
		// picked::add records every colour the plugin reports, in order, so the final list shows
		// how many reports the gestures produced.
		PickColorPlugin plugin = new PickColorPlugin(drawView.getContext(), picked::add, drawView, 100, 100);
		plugin.startPickColor();
		assertTrue(popup().isShowing());

		// Both coordinate pairs are passed the same point; at (20,30) the pixel lies in the left,
		// red half.
		plugin.getColorMode(bmp, 20, 30, 20, 30, MotionEvent.ACTION_DOWN);
		assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), tint(popup()));
		plugin.getColorMode(bmp, 20, 30, 20, 30, MotionEvent.ACTION_UP);
		assertFalse(popup().isShowing());

		// A new touch brings the popup back, already showing the colour under the finger.
		plugin.getColorMode(bmp, 80, 40, 80, 40, MotionEvent.ACTION_DOWN);
		assertTrue(popup().isShowing());
		assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), tint(popup()));
		// Dragging past the bitmap's edge samples its last column instead of throwing.
		plugin.getColorMode(bmp, 130, 40, 130, -5, MotionEvent.ACTION_MOVE);
		assertEquals(130, plugin.getX());
		plugin.getColorMode(bmp, 130, 40, 130, 40, MotionEvent.ACTION_UP);
		assertFalse(popup().isShowing());
		// Five getColorMode calls yield three reports, red once and then blue twice, so not every
		// action reports a colour.
		assertEquals(Arrays.asList(Color.RED, Color.BLUE, Color.BLUE), picked);
	}

	/**
	 * Builds a two-pointer MotionEvent with pointer ids 0 and 1 at the given coordinates. The
	 * trailing arguments set meta and button state to 0, both precisions to 1, and device, edge
	 * flags, source and flags to 0.
	 */
	private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[][] xy = {{x0, y0}, {x1, y1}};
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
		}
		return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchOutZoomsAboutTheMidpointAndTwoFingerDragPans() {
		DrawView drawView = shownDrawView();
		Matrix matrix = new Matrix();
		ScalePlugin plugin = new ScalePlugin(drawView, matrix);
		// ACTION_POINTER_DOWN with pointer index 1 encoded in the upper bits, the form Android
		// uses when a second finger touches down.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		// Fingers spread from 100,100/200,200 to 50,50/250,250: twice the distance, no pan.
		plugin.scaleMode(twoFingers(pointerDown, 100, 100, 200, 200));
		assertTrue(drawView.isRateMode);
		shadowOf(drawView).clearWasInvalidated();
		// Worked numbers: the finger distance grows from about 141.4 to 282.8, a factor of 2,
		// while the midpoint stays at 150,150. Scaling about that point gives a translation of 150
		// - 2*150 = -150 on each axis.
		plugin.scaleMode(twoFingers(MotionEvent.ACTION_MOVE, 50, 50, 250, 250));
		assertTrue(shadowOf(drawView).wasInvalidated());
		float[] v = new float[9];
		matrix.getValues(v);
		assertEquals(2f, v[Matrix.MSCALE_X], 1e-4);
		assertEquals(-150f, v[Matrix.MTRANS_X], 1e-3);
		assertEquals(-150f, v[Matrix.MTRANS_Y], 1e-3);

		// Both fingers move by +30,+20 at the same spacing: a pan, no zoom.
		plugin.scaleMode(twoFingers(pointerDown, 50, 50, 250, 250));
		plugin.scaleMode(twoFingers(MotionEvent.ACTION_MOVE, 80, 70, 280, 270));
		matrix.getValues(v);
		assertEquals(2f, v[Matrix.MSCALE_X], 1e-4);
		// The spacing is unchanged, so the scale stays 2 and the +30,+20 shift is added to the
		// translation: -150+30 = -120 and -150+20 = -130.
		assertEquals(-120f, v[Matrix.MTRANS_X], 1e-3);
		assertEquals(-130f, v[Matrix.MTRANS_Y], 1e-3);
	}
}
