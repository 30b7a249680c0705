/*
 * Follows the same load-and-show flow as DYInteractionAd, gated by AdCountControl and
 * AdClickControl. The public loadAd here always requests one fixed code ID, and onError only logs,
 * so a failed request is not retried. Once the video is cached, the ad is counted with
 * AdCountControl and shown immediately, and a click on the video bar is reported to
 * AdClickControl.
 */
package com.dalvevex.level.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class DYInteractionAd1 {

    private TTFullScreenVideoAd mTTAd;

    private String getOtherId(String codeid){
        return "948187763".equals(codeid)?"948193407":"948187763";
    }

    private int count = 0;

    public void loadAd(Context context){
        // AdClickControl is consulted only when AdCountControl allows loading.
        if(AdCountControl.get().isLoadAd((Activity)context)&&AdClickControl.get().isLoadAd((Activity)context)){
            String codeid = "949137700";
            loadAd(context,codeid);
        }
    }

    private void loadAd(Context context, String codeid){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failure just ends this load; nothing is counted and no other ID is tried.
                Log.i("xcf","--------onError--------code:"+code+",message:"+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i("xcf","--------onFullScreenVideoAdLoad--------");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i("xcf","--------onFullScreenVideoCached--------");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("xcf","--------onFullScreenVideoCached--------ttFullScreenVideoAd:"+ttFullScreenVideoAd);
                AdCountControl.get().getNetTime((Activity)context);
                bindAdListener(context,ttFullScreenVideoAd);
            }
        });
    }

    private void bindAdListener(final Context context, TTFullScreenVideoAd ad) {
        mTTAd = ad;
        // Shown immediately with the GAME_GIFT_BONUS scene, before the interaction listener is set
        // on the next line.
        ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("xcf","--------onAdShow--------");
            }

            @Override
            public void onAdVideoBarClick() {
                // Clicks feed AdClickControl, whose state decides whether loadAd runs again.
                AdClickControl.get().getNetTime((Activity)context);
                AdClickControl.get().autoClose((Activity)context);
                Log.i("xcf","--------onAdVideoBarClick--------");
            }

            @Override
            public void onAdClose() {
                Log.i("xcf","--------onAdClose--------");
            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf","--------onVideoComplete--------");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("xcf","--------onSkippedVideo--------");
            }
        });
    }

    //销毁广告
    public void destroyAd() {
        // Clears only the stored reference; no call is made on the ad.
        if (mTTAd != null) {
            mTTAd = null;
        }
    }
}
