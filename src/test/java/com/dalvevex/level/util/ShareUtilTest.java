/*
 * Checks ShareUtil's image and text sharing under Robolectric, where a target app exists only once
 * a PackageInfo for it is installed in the shadow package manager. With a target installed, each
 * image share should start a chooser wrapping an ACTION_SEND, with the image passed as a content
 * Uri from the app's FileProvider. With no target installed, the calls should toast pac_wechat and
 * start nothing.
 */
package com.dalvevex.level.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dalvevex.level.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

	@Test
	public void shareImagesToInstalledQQAndWeChatThroughReadableUris() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(activity.getPackageManager()).installPackage(qq);
		File img = new File(activity.getCacheDir(), "shot.png");
		// An empty file is enough here, because only the Uri built for it is checked.
		new FileOutputStream(img).close();

		ShareUtil.shareForQQ(activity, img.getAbsolutePath());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The actual send intent travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.tencent.mobileqq.activity.JumpActivity", send.getComponent().getClassName());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The path segment is cache because the file lives in getCacheDir, which the provider maps
		// under that name.
		assertEquals("content://com.dalvevex.level.fileprovider/cache/shot.png", uri.toString());
		// No toast means the installed target was found.
		assertNull(ShadowToast.getLatestToast());

		// FileProvider keeps its roots for the process, so the WeChat shares run in the same test.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		// 媒体库不给Uri时用应用自己的FileProvider：这里媒体库不许写_data，也收不下图片
		File friend = picture(activity, "friend.png", R.drawable.level_icon1);
		ShareUtil.shareForWechat(activity, friend.getAbsolutePath());
		assertSharedReadably(activity, friend);
		File moment = picture(activity, "moment.png", R.drawable.level_icon2);
		ShareUtil.shareWechatMoment(activity, moment.getAbsolutePath());
		assertSharedReadably(activity, moment);
	}

	/** An image file in the app's cache, copied from one of its drawables. */
	private static File picture(Activity activity, String name, int art) throws Exception {
		File picture = new File(activity.getCacheDir(), name);
		try (InputStream in = activity.getResources().openRawResource(art)) {
			// Files.copy fails if the file already exists, so each name can be used only once per
			// test.
			Files.copy(in, picture.toPath());
		}
		return picture;
	}

	/** The last share went out with a granted FileProvider Uri through which the picture reads back whole. */
	private static void assertSharedReadably(Activity activity, File picture) throws Exception {
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The read-grant flag must be set on the share intent.
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.dalvevex.level.fileprovider/cache/" + picture.getName(), stream.toString());
		// Reading through the content resolver shows that the Uri resolves to this exact file's
		// bytes.
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void shareToWeChatNotInstalledToasts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Nothing is installed, so the image share and the text share both fail.
		ShareUtil.shareForWechat(activity, "/nowhere.png");
		ShareUtil.shareForWechatText(activity, "水平仪");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.pac_wechat), ShadowToast.getTextOfLatestToast());
		// There is one toast per call, and pac_wechat is the last one.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
