/*
 * Renders PathView, the magnifier, into an offscreen bitmap with native graphics and compares its
 * pixels with the frame image chosen through the stored MarketFragment selection. The centre must
 * show the picture, and a point near the rim must match the frame resource, for two different
 * frames. A final check shows that setBitmap recycles the bitmap it replaces.
 */
package com.dalvevex.level.screenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.fragment.MarketFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathViewTest {

	/** Draws a magnifier over a plain red picture with the frame stored as chosen in MarketFragment. */
	private Bitmap draw(int framePos, Bitmap picture) {
		// The selection is stored before the view is created, and commit writes synchronously, so
		// the value is in place whenever the view reads it.
		Myapp.mSettings.edit().putInt(MarketFragment.SELECT_POS, framePos).commit();
		PathView view = new PathView(RuntimeEnvironment.getApplication());
		// Measures the view and lays it out at exactly twice RADIUS square, so drawing works at
		// that size without a parent.
		int size = PathView.RADIUS * 2;
		view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, size, size);
		view.setBitmap(picture, size, size);
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		return out;
	}

	/** The colour the frame resource has where the view stretches it over (x, y). */
	private int frameColor(int framePos, int x, int y) {
		Bitmap frame = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				MarketFragment.LOUPE_MARKET[framePos]);
		// The frame is expected to span the view plus r/3 beyond each side, 2r + 2r/3 in all. A
		// view point x therefore maps to frame pixel (x + r/3) * width / span.
		float r = PathView.RADIUS, span = r * 2 + r * 2 / 3f;
		return frame.getPixel((int) ((x + r / 3) * frame.getWidth() / span), (int) ((y + r / 3) * frame.getHeight() / span));
	}

	private Bitmap red() {
		Bitmap picture = Bitmap.createBitmap(PathView.RADIUS, PathView.RADIUS, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		return picture;
	}

	@Test
	public void magnifiesInsideTheCircleUnderTheChosenFrame() {
		// ring lies on the diagonal at 1.85r, which is about 1.2r from the centre (0.85r * 1.414).
		// That is outside the circle of radius r, so only frame pixels should show there.
		int r = PathView.RADIUS, ring = (int) (r * 1.85f);
		Bitmap out = draw(3, red());
		assertEquals(Color.RED, out.getPixel(r, r));
		assertEquals(frameColor(3, ring, ring), out.getPixel(ring, ring));

		Bitmap other = draw(7, red());
		assertEquals(Color.RED, other.getPixel(r, r));
		assertEquals(frameColor(7, ring, ring), other.getPixel(ring, ring));
		// The two frames must differ at this point; otherwise the test could pass even if the
		// frame did not depend on the stored choice.
		assertNotEquals(out.getPixel(ring, ring), other.getPixel(ring, ring));

		// A new picture frees the one it replaces.
		PathView view = new PathView(RuntimeEnvironment.getApplication());
		Bitmap old = red();
		// Sizes of 0 are enough here because only the recycling of the previous bitmap is checked.
		view.setBitmap(old, 0, 0);
		view.setBitmap(red(), 0, 0);
		assertTrue(old.isRecycled());
	}
}
