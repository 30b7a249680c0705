/*
 * Checks the sensor-only level screens (the 3D level, the simple level and the plumb), plus a
 * standalone small level view and two screens that are only opened and closed. open attaches
 * PhoneSensors before setup so the screen finds both sensors. tilt then sends roll and pitch
 * readings, whose effect shows in the views' fields and the degree labels. drawing and pixelsOf
 * turn the 3D face into pixel counts, which needs native graphics so the canvas really rasterises.
 */
package com.dalvevex.level.ui.gradienter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.gradienter3D.Gradienter3DView;
import com.dalvevex.level.ui.gradienter.gradienter3D.GradienterActivity;
import com.dalvevex.level.ui.gradienter.gradientersimple.SimpleGradienterActivity;
import com.dalvevex.level.ui.gradienter.plumb.PlumbActivity;
import com.dalvevex.level.ui.gradienter.plumb.PlumbView;
import com.dalvevex.level.ui.gradienter.verticometer.VerticometerActivity;
import com.dalvevex.level.ui.rule.RuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SensorLevelScreensTest {

	private PhoneSensors sensors;

	/** Builds the screen with both sensors present, as on a phone, and opens it. */
	private <T extends Activity> T open(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen);
		// Sensors are added between build and setup, so they exist before the activity is created.
		sensors = new PhoneSensors(controller.get());
		return controller.setup().get();
	}


	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The face as it draws now, on a clear bitmap. */
	private static Bitmap drawing(Gradienter3DView face) {
		Bitmap drawn = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
		face.draw(new Canvas(drawn));
		return drawn;
	}

	/** How many pixels of the given colour a drawing holds. */
	private static int pixelsOf(Bitmap drawn, int color) {
		int found = 0;
		// Scans every pixel in row order, with index i mapping to x = i % width and y = i / width.
		// For example, index 250 of a 200-pixel-wide bitmap is pixel (50, 1).
		for (int i = 0; i < drawn.getWidth() * drawn.getHeight(); i++) {
			found += drawn.getPixel(i % drawn.getWidth(), i / drawn.getWidth()) == color ? 1 : 0;
		}
		return found;
	}

	/**
	 * Native graphics mode makes the canvas draw real pixels, which the colour counts rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void level3DShowsWholeDegreesAndRotation() {
		GradienterActivity activity = open(GradienterActivity.class);
		// The disc shows through the face's shading, and tilted it flattens into a narrow ellipse.
		Gradienter3DView face = activity.findViewById(R.id.gradienter_view);
		sensors.tilt(0, 0);
		Bitmap levelFace = drawing(face);
		// The sample point, half the large radius right and a third of it down from the centre, is
		// taken to be on the disc when level, so its colour stands for the disc.
		int disc = levelFace.getPixel(face.centerX + face.radiusBig / 2, face.centerY + face.radiusBig / 3);
		sensors.tilt(30, 70);
		// When tilted, the disc must still appear but cover under three quarters of its level
		// area. With 1000 level pixels, any count from 1 to 749 passes.
		int level = pixelsOf(levelFace, disc), tilted = pixelsOf(drawing(face), disc);
		assertTrue(level + " then " + tilted, tilted > 0 && tilted < level * 3 / 4);

		// Roll alone reads 20° horizontal, 0° vertical and a rotation of 90°.
		sensors.tilt(20.5, 0);
		assertEquals("20°", text(activity, R.id.horizontal_degree));
		assertEquals("0°", text(activity, R.id.vertical_degree));
		assertEquals("90°", text(activity, R.id.rotate_degree));
		sensors.tilt(20.5, 35.5);
		assertEquals("20°", text(activity, R.id.horizontal_degree));
		assertEquals("35°", text(activity, R.id.vertical_degree));
		// atan(20/35) = 29.7°, shifted by -180 on the flipped side.
		assertEquals("150°", text(activity, R.id.rotate_degree));

		activity.findViewById(R.id.top_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void smallLevelDrawsItsNumberUpright() {
		// The view is built directly on a bare activity and given a fixed 200×200 size, because no
		// screen layout inflates it.
		SmallGradienterView view = new SmallGradienterView(Robolectric.setupActivity(Activity.class));
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		view.setzVal(30);
		view.setyVal(40);
		// Where the number's baseline direction points as it is drawn.
		float[] baseline = new float[2];
		// The overriding canvas records where the x axis (1, 0) points under the current matrix at
		// each drawText call. It stays (1, 0) only if the number is drawn with no net rotation or
		// flip, and if drawText never runs, baseline[0] stays 0 and the check fails.
		view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				baseline[0] = 1;
				getMatrix().mapVectors(baseline);
			}
		});
		assertEquals(1, baseline[0], 0.001);
		assertEquals(0, baseline[1], 0.001);
	}

	@Test
	public void simpleLevelMovesBeadsAndReadouts() {
		SimpleGradienterActivity activity = open(SimpleGradienterActivity.class);
		// Roll -12.5 truncates to 12 with its sign reversed in yVal, and pitch 40.5 truncates to a
		// zVal of 40.
		sensors.tilt(-12.5, 40.5);
		GradienterBaseView view = activity.findViewById(R.id.gradienter_view);
		assertEquals(12, view.yVal);
		assertEquals(40, view.zVal);
		assertEquals("12°", text(activity, R.id.horizontal_degree));
		assertEquals("40°", text(activity, R.id.vertical_degree));
		sensors.tilt(3.5, -7.5);
		assertEquals(-3, view.yVal);
		assertEquals("3°", text(activity, R.id.horizontal_degree));
		assertEquals("7°", text(activity, R.id.vertical_degree));
	}

	@Test
	public void plumbSwingsAndReadsFromUpright() {
		PlumbActivity activity = open(PlumbActivity.class);
		// zVal is -79, from pitch -79.5. The vertical readout is measured from upright: 90 - 79 =
		// 11.
		sensors.tilt(5.5, -79.5);
		PlumbView view = activity.findViewById(R.id.gradienter_view);
		assertEquals(-5, view.yVal);
		assertEquals(-79, view.zVal);
		assertEquals("5°", text(activity, R.id.horizontal_degree));
		assertEquals("11°", text(activity, R.id.vertical_degree));
		// Pitch -90 is upright, so the vertical readout is 0.
		sensors.tilt(0, -90);
		assertEquals("0°", text(activity, R.id.vertical_degree));

		// top_right_img opens a help dialog whose content and button text come from string
		// resources, and its button dismisses it.
		activity.findViewById(R.id.top_right_img).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(activity.getString(R.string.plumb_toast_str),
				((TextView) help.findViewById(R.id.protoco_content)).getText().toString());
		TextView iKnow = help.findViewById(R.id.cancel_button);
		assertEquals(activity.getString(R.string.iknow), iKnow.getText().toString());
		iKnow.performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void verticometerAndRulerOpenAndClose() {
		// The verticometer is built without PhoneSensors, so it goes through its whole lifecycle
		// without the sensors that PhoneSensors adds.
		ActivityController<VerticometerActivity> verticometer = Robolectric.buildActivity(VerticometerActivity.class).setup();
		verticometer.pause().stop().destroy();
		RuleActivity ruler = Robolectric.buildActivity(RuleActivity.class).setup().get();
		ruler.onBackPressed();
		assertTrue(ruler.isFinishing());
	}
}
