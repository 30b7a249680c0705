/*
 * Checks that MirrorPopAdapter marks one grid cell as selected and moves that mark when
 * setSelectPos is called. The test fills a FilterList with three entries, starts with position 0
 * selected, then selects 2 and then 1. After each change it inflates every relevant cell fresh
 * through board and counts the data-set-change notifications.
 */
package com.dalvevex.level.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;

import com.dalvevex.level.R;
import com.dalvevex.level.mycamera.GPUImageFilterTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MirrorPopAdapterTest {

	/**
	 * Inflates a fresh cell for the position with no recycled view and requires its preview image
	 * to carry a drawable. It returns the visibility of the selection border, so callers compare
	 * it with VISIBLE or INVISIBLE.
	 */
	private static int board(MirrorPopAdapter adapter, GridView parent, int position) {
		View row = adapter.getView(position, null, parent);
		assertNotNull(((android.widget.ImageView) row.findViewById(R.id.mirror_item)).getDrawable());
		return row.findViewById(R.id.mirror_board).getVisibility();
	}

	@Test
	public void selectingTwoFiltersInTurnMovesTheBorder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GPUImageFilterTools.FilterList filters = new GPUImageFilterTools.FilterList();
		String[] names = {"原图", "黑白", "怀旧"};
		int[] imgs = {R.drawable.screen_pick_bg1, R.drawable.screen_pick_bg2, R.drawable.screen_pick_bg3};
		// The names, filters and imgId lists are filled in step, so index i refers to the same
		// entry in each list; getItem(2) therefore has to return the filters entry, "filter2".
		for (int i = 0; i < names.length; i++) {
			filters.names.add(names[i]);
			filters.filters.add("filter" + i);
			filters.imgId.add(imgs[i]);
		}
		MirrorPopAdapter adapter = new MirrorPopAdapter(activity, filters, 0);
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		// A one-element array, so the anonymous observer can increment a counter captured from
		// this method.
		int[] changes = {0};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		assertEquals(3, adapter.getCount());
		assertEquals(View.VISIBLE, board(adapter, grid, 0));

		adapter.setSelectPos(2);
		assertEquals("filter2", adapter.getItem(2));
		assertEquals(View.INVISIBLE, board(adapter, grid, 0));
		assertEquals(View.INVISIBLE, board(adapter, grid, 1));
		assertEquals(View.VISIBLE, board(adapter, grid, 2));

		adapter.setSelectPos(1);
		assertEquals(1, adapter.getSelectPos());
		assertEquals(View.VISIBLE, board(adapter, grid, 1));
		assertEquals(View.INVISIBLE, board(adapter, grid, 2));
		// The expected 2 matches one notification for each of the two setSelectPos calls.
		assertEquals(2, changes[0]);
	}
}
