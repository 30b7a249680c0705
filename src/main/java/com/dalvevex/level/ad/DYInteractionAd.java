/*
 * Loads a full-screen video ad and shows it as soon as it is cached, gated by both AdCountControl
 * and AdClickControl. The public loadAd picks one of two code IDs at random. On error, the request
 * is retried with the other ID while count stays below 2. count belongs to the instance and is
 * never reset, so one instance makes at most one retry over its lifetime. A click on the video bar
 * is reported to AdClickControl.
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

import java.util.Random;

public class DYInteractionAd {

    /**
     * Holds the last shown ad; destroyAd clears it.
     */
    private TTFullScreenVideoAd mTTAd;

    private int count = 0;

    /**
     * Swaps between the two IDs. Any other value maps to the first one.
     */
    private String getOtherId(String codeid){
        return "949137322".equals(codeid)?"949137332":"949137322";
    }

    public void loadAd(Context context){
        // Short-circuit: AdClickControl is checked only if AdCountControl allows loading, and that
        // check may itself start a server-time request.
        if(AdCountControl.get().isLoadAd((Activity)context)&&AdClickControl.get().isLoadAd((Activity)context)){
            String codeid = "949137322";
            Random r = new Random();
            // nextInt(2) returns 0 or 1, so each ID is chosen about half the time.
            if(0==r.nextInt(2)){
                codeid = "949137332";
            }
            loadAd(context,codeid);
        }
    }

    private void loadAd(final Context context,final String codeid){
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
                Log.i("xcf","--------onError--------code:"+code+",message:"+message);
                // Trace: the first error sets count to 1 and retries with the other ID. A second
                // error sets it to 2 and stops. Errors on later loads of the same instance never
                // retry.
                count++;
                if(count<2){
                    loadAd(context,getOtherId(codeid));
                }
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
        // The ad is shown right away with the GAME_GIFT_BONUS scene, and the interaction listener
        // is attached directly afterwards on the same thread.
        ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("xcf","--------onAdShow--------");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("xcf","--------onAdVideoBarClick--------");
                // The click goes to AdClickControl, the same object that gates loadAd.
                AdClickControl.get().getNetTime((Activity)context);
                AdClickControl.get().autoClose((Activity)context);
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
        // Drops only this object's reference; nothing is called on the ad itself.
        if (mTTAd != null) {
            mTTAd = null;
        }
    }
}
