/*
 * Requests a full-screen splash ad from the ad SDK and, once it loads, puts the ad view into the
 * caller's container. When the ad is skipped or its time runs out, it opens MainActivity and
 * finishes the splash activity. The three-argument entry checks AdCountControl, picks one of two
 * code ids and passes it to the five-argument loader. On error or timeout that loader may call
 * itself again with the other id, and the shared static count limits these retries.
 */
package com.dalvevex.level.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevex.level.ui.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告
 */

public class DYSplashAd {
	
	/**
	 * Counts retries made so far. It is shared by every load, and each failure callback retries
	 * only while it is below 1, raising it first, so a second failure in a row starts nothing.
	 */
	public static int count  = 0;

	public static void loadSplashAd(final Context context, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler) {
		// The context must be an Activity, because it is cast to one here and in every callback.
		// When AdCountControl refuses, no request is made at all.
		if (!AdCountControl.get().isLoadAd((Activity)context)) {
			return;
		}
		String codeId = "YOUR_SPLASH_CODE_ID_1";
		// currentTimeMillis is non-negative, so the remainder is 0 or 1: odd readings pick the
		// second id and even ones keep the first.
		if (System.currentTimeMillis() % 2 == 1) {
			codeId = "YOUR_SPLASH_CODE_ID_2";
		}
		loadSplashAd(context, adContainer, skipContainer, mHandler, codeId);
	}
	
	/**
	 * Maps the first id to the second, and any other value to the first.
	 */
	private static String getOtherId(String codeId) {
		if ("YOUR_SPLASH_CODE_ID_1".equals(codeId)) {
			return "YOUR_SPLASH_CODE_ID_2";
		}
		return "YOUR_SPLASH_CODE_ID_1";
	}

	public static void loadSplashAd(final Context context, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler, final String codeId) {
		//获取屏幕宽高
		int mSWidth;
		int mSHeight;
		// The screen's pixel size becomes the accepted image size, so a 1080x1920 screen asks for
		// a 1080x1920 creative.
		final DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		mSWidth = dm.widthPixels;
		mSHeight = dm.heightPixels;
		//创建一个广告位参数对象 AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(mSWidth, mSHeight)
				.build();
		TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
		// The 3500 passed after the listener is the load time limit in milliseconds, and onTimeout
		// is the path taken when it is exceeded.
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int i, String s) {
				Log.d("xcf", "onError:"+s+",i"+i);
			    // Retries once with the swapped id through the same container, skip view and
			    // handler.
			    if(count<1) {
			    	count++;
			    	loadSplashAd(context, adContainer, skipContainer, mHandler, getOtherId(codeId));
			    }
			}

			@Override
			public void onTimeout() {
				Log.d("xcf", "onTimeout");
				if(count<1) {
			    	count++;
			    	loadSplashAd(context, adContainer, skipContainer, mHandler, getOtherId(codeId));
			    }
			}

			@Override
			public void onSplashAdLoad(TTSplashAd splashAd) {
				Log.d("xcf", "开屏广告请求成功");
				if (splashAd != null) {
					AdCountControl.get().getNetTime((Activity)context);
					//获取开屏View
					skipContainer.setVisibility(View.INVISIBLE);
					// Clears any pending message 0 on the caller's handler, so whatever it was
					// queued to do does not run now that an ad has arrived.
					mHandler.removeMessages(0);
					View view = splashAd.getSplashView();

					// Shows the ad only if the view exists and the activity is still alive; a live
					// splash with no ad view goes straight on so the user is not stuck on it, while
					// a finishing one (skipped or left with Back) starts nothing.
					if(view != null && adContainer != null && !((Activity)context).isFinishing()) {
						// Empties the container first, so the ad view is its only child.
						adContainer.removeAllViews();
						//把开屏View添加到容器中
						adContainer.addView(view);
					} else if (!((Activity)context).isFinishing()) {
						startCheckActivity((Activity)context);
					}
					splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
						@Override
						public void onAdClicked(View view, int i) {
							Log.d("xcf", "onAdClicked");
						}

						@Override
						public void onAdShow(View view, int i) {
							Log.d("xcf", "onAdShow");
						}

						@Override
						public void onAdSkip() {
							Log.d("xcf", "onAdSkip");
							// Skipping and running out of time both leave the splash the same way.
							startCheckActivity((Activity)context);
						}

						@Override
						public void onAdTimeOver() {
							Log.d("xcf", "onAdTimeOver");
							startCheckActivity((Activity)context);
						}
					});

				}
			}
		}, 3500);
	}
	
	private static void startCheckActivity(Activity activity) {
		// Finishing right after the start keeps the splash out of the back stack.
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
