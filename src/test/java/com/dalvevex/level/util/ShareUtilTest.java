package com.dalvevex.level.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

	@Test
	public void shareImageToInstalledQQThroughFileProvider() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(activity.getPackageManager()).installPackage(qq);
		File img = new File(activity.getCacheDir(), "shot.png");
		new FileOutputStream(img).close();

		ShareUtil.shareForQQ(activity, img.getAbsolutePath());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.tencent.mobileqq.activity.JumpActivity", send.getComponent().getClassName());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.dalvevex.level.fileprovider/cache/shot.png", uri.toString());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void shareToWeChatNotInstalledToasts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareUtil.shareForWechat(activity, "/nowhere.png");
		ShareUtil.shareForWechatText(activity, "水平仪");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.pac_wechat), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
