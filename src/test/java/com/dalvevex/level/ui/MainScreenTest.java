/*
 * Tests MainActivity's three tabs, the tool grid and the screens it opens, the background market,
 * and the rows of the "my" page, including the recommendation switch. It also covers the ad
 * pieces: when the native ad may show, the dislike dialog, and the web, feedback and
 * recommendation screens. Each test begins with the terms agreed, screen resources loaded, a fresh
 * ad count and AdShowFileUtil.isShow cleared.
 */
package com.dalvevex.level.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ad.AdCountControl;
import com.dalvevex.level.ad.AdShowFileUtil;
import com.dalvevex.level.ad.DislikeDialog;
import com.dalvevex.level.fragment.MarketFragment;
import com.dalvevex.level.ui.compass.CompassActivity;
import com.dalvevex.level.ui.gradienter.gradienter3D.GradienterActivity;
import com.dalvevex.level.ui.gradienter.gradientermark.MarkGradienterActivity;
import com.dalvevex.level.ui.gradienter.gradientersimple.SimpleGradienterActivity;
import com.dalvevex.level.ui.gradienter.paintproof.PaintproofActivity;
import com.dalvevex.level.ui.gradienter.plumb.PlumbActivity;
import com.dalvevex.level.util.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** 用户已同意协议(启动页同意时所做的)。 */
	@Before
	public void agreed() {
		Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
		Myapp.initRes(RuntimeEnvironment.getApplication());
		AdCountControl.get().refreshCount();
		// isShow is static; setting it to null drops any value left by an earlier test.
		AdShowFileUtil.isShow = null;
	}

	private MainActivity openMain() {
		// Idles after setup so fragments and posted ad loads finish before any assertion.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapItem(AdapterView<?> grid, int position) {
		// Builds the item view through the adapter and passes the position as the id as well, as a
		// tap on that cell would.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static String opened(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	@Test
	public void tabsSwitchPagesAndToolsOpenTheirScreens() {
		MainActivity main = openMain();
		assertTrue(main.findViewById(R.id.loupe_grid).isShown());
		// The tools tab is selected when the screen opens.
		assertTrue(main.findViewById(R.id.tab_tools).isSelected());
		tab(main, R.id.tab_market);
		assertTrue(main.findViewById(R.id.market_grid).isShown());
		assertFalse(main.findViewById(R.id.loupe_grid).isShown());
		assertTrue(main.findViewById(R.id.tab_market).isSelected());
		tab(main, R.id.tab_my);
		assertTrue(main.findViewById(R.id.show_dismiss_rec).isShown());
		assertFalse(main.findViewById(R.id.market_grid).isShown());
		tab(main, R.id.tab_tools);
		assertTrue(main.findViewById(R.id.loupe_grid).isShown());

		// The realtime row sits outside the grid and opens the 3D level.
		main.findViewById(R.id.realtime_root).performClick();
		assertEquals(GradienterActivity.class.getName(), opened(main));
		AdapterView<?> grid = main.findViewById(R.id.loupe_grid);
		// Order matters: grid position i must open screens[i].
		Class<?>[] screens = {SimpleGradienterActivity.class, MarkGradienterActivity.class, PlumbActivity.class,
				PaintproofActivity.class, LoupeScreenActivity.class, CompassActivity.class};
		assertEquals(screens.length, grid.getCount());
		for (int i = 0; i < screens.length; i++) {
			tapItem(grid, i);
			assertEquals(screens[i].getName(), opened(main));
		}
		// 插屏广告在首页打开时加载一次(计入广告次数)
		assertEquals(1, AdCountControl.get().getCount());
	}

	@Test
	public void oppoChannelHasNoCompass() {
		// Setting this channel in the app's meta-data before MainActivity opens removes one tool,
		// so the grid goes from six items to five.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.dalvevex.level").applicationInfo.metaData.putString("UMENG_CHANNEL", "oppo");
		AdapterView<?> grid = openMain().findViewById(R.id.loupe_grid);
		assertEquals(5, grid.getCount());
	}

	@Test
	public void nativeAdShowsWhenSwitchesAllowAndDislikeEmptiesIt() throws IOException {
		ViewGroup adRoot = openMain().findViewById(R.id.ad_root);
		// With no switch file, the ad area stays empty.
		assertEquals(0, adRoot.getChildCount());

		// 已下载的开关文件为"1"，首次使用已过两天
		try (FileWriter w = new FileWriter(new File(UiUtil.getSdPath(Myapp.mContext), AdShowFileUtil.AD_CONTROL_FILENAME))) {
			w.write("1\n");
		}
		AdShowFileUtil.readAdChangeFile();
		// The first-use time is set three days back, so the two-day wait has passed; the L suffix
		// makes the arithmetic long.
		Myapp.mSettings.edit().putLong(Myapp.COPY_TIME, System.currentTimeMillis() - 3L * 24 * 3600 * 1000).commit();
		adRoot = openMain().findViewById(R.id.ad_root);
		assertEquals(1, adRoot.getChildCount());

		// The ad's close button is found by its "close" tag.
		adRoot.findViewWithTag("close").performClick();
		Dialog dislike = ShadowDialog.getLatestDialog();
		assertTrue(dislike instanceof DislikeDialog && dislike.isShowing());
		ListView reasons = dislike.findViewById(R.id.dislike_list);
		assertEquals("看过了", reasons.getAdapter().getItem(1));
		tapItem(reasons, 1);
		assertFalse(dislike.isShowing());
		// Choosing a reason closes the dialog and removes the ad view.
		assertEquals(0, adRoot.getChildCount());
	}

	@Test
	public void twoBackgroundsChosenInTurn() {
		MainActivity main = openMain();
		tab(main, R.id.tab_market);
		AdapterView<?> grid = main.findViewById(R.id.market_grid);
		assertEquals(10, grid.getCount());
		// Picking two backgrounds in turn checks that the "using" mark moves instead of piling up.
		for (int pos : new int[]{3, 7}) {
			tapItem(grid, pos);
			assertEquals(pos, MarketFragment.getSelectPos());
			assertEquals(main.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
			for (int i = 0; i < grid.getCount(); i++) {
				View using = grid.getAdapter().getView(i, null, grid).findViewById(R.id.market_using);
				// Exactly one cell, the chosen one, shows the mark; every other cell is INVISIBLE.
				assertEquals(i == pos ? View.VISIBLE : View.INVISIBLE, using.getVisibility());
			}
		}
	}

	@Test
	public void myRowsOpenPagesAndRecommendationFlips() {
		MainActivity main = openMain();
		tab(main, R.id.tab_my);
		// The version name is shown with a V in front.
		assertEquals("V1.0", text(main, R.id.my_version));
		main.findViewById(R.id.protoco_layout).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(SimpleWebView.class.getName(), page.getComponent().getClassName());
		// The agreement and privacy rows open SimpleWebView and pass the page address in the "url"
		// extra.
		assertEquals("http://docs.example/ql/level_user_3d.html", page.getStringExtra("url"));
		main.findViewById(R.id.secret_layout).performClick();
		assertEquals("http://docs.example/ql/level_secret_3d.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		main.findViewById(R.id.feedback_layout).performClick();
		assertEquals(FeedbackActivity.class.getName(), opened(main));
		main.findViewById(R.id.recommend_layout).performClick();
		assertEquals(AppRecommend.class.getName(), opened(main));

		View flip = main.findViewById(R.id.show_dismiss_rec);
		assertEquals(main.getString(R.string.dismiss_rec), text(main, R.id.show_dismiss_rec));
		flip.performClick();
		assertEquals("已关闭推荐", ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.show_rec), text(main, R.id.show_dismiss_rec));
		assertEquals(View.GONE, main.findViewById(R.id.recommend_layout).getVisibility());
		// Turning recommendations off sets personal_ads_type to "0" in the ad SDK's config data;
		// turning them back on sets it to "1".
		assertEquals("[{\"personal_ads_type\":\"0\"}]", TTAdSdk.getAdConfig().getData());
		flip.performClick();
		assertEquals("已打开推荐", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.recommend_layout).getVisibility());
		assertEquals("[{\"personal_ads_type\":\"1\"}]", TTAdSdk.getAdConfig().getData());
	}

	@Test
	public void pagesLoadSendAndShowAd() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebView.class).putExtra("url", "http://docs.example/a.html");
		SimpleWebView web = Robolectric.buildActivity(SimpleWebView.class, intent).setup().get();
		assertEquals("http://docs.example/a.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// 提示字在白色输入框上看得清：不透明，比底色深得多
		EditText field = feedback.findViewById(R.id.feedback_edit);
		int hint = field.getCurrentHintTextColor(), background = ((ColorDrawable) field.getBackground()).getColor();
		// The hint must be opaque and its green channel must sit more than 100 below the
		// background's; with a white background of 255, the hint's green must be below 155.
		assertTrue(Color.alpha(hint) == 255 && Color.green(background) - Color.green(hint) > 100);
		feedback.findViewById(R.id.feedback_send).performClick();
		// Sending an empty message shows a toast and keeps the screen open.
		assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("刻度不准");
		feedback.findViewById(R.id.feedback_send).performClick();
		// A filled message goes out through a chooser that wraps the send intent, with the message
		// as EXTRA_TEXT, and the screen then finishes.
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("刻度不准", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(feedback.isFinishing());

		AppRecommend recommend = Robolectric.buildActivity(AppRecommend.class).setup().get();
		idle();
		assertEquals(recommend.getString(R.string.str_recommend), text(recommend, R.id.top_title));
		// After idling, the recommendation screen holds exactly one ad view.
		assertEquals(1, ((ViewGroup) recommend.findViewById(R.id.ad_root)).getChildCount());
	}
}
