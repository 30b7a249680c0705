/*
 * Loads one express ad through the ad SDK and puts its rendered view into adroot. getAd checks
 * AdCountControl first, picks one of two code IDs and sizes the slot to the given pixel width
 * converted to dp. On load it counts the ad, attaches the listeners and starts rendering. The view
 * is added only in onRenderSuccess, replacing what adroot held, and is removed if the user picks a
 * dislike reason. context must be an Activity, because it is cast.
 */
package com.dalvevex.level.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevex.level.util.UiUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class DYDialogADUtil {

    public static void getAd(Context context, ViewGroup adroot,float width){
        // width is in pixels and is converted to dp for the slot.
        if(AdCountControl.get().isLoadAd((Activity)context)){
            String codeId = "946957433";
            // The parity of the current millisecond picks the code ID, about half each way: odd
            // uses the second ID, even the first.
            if((System.currentTimeMillis()%2)!=0){
                codeId = "946957438";
            }

            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(UiUtil.px2dp(context,width), 0)
                    .setImageAcceptedSize(640, 360)
                    .build();

            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    Log.i("xcf","--------------onError:s:"+s+",i:"+i);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    Log.i("xcf","--------------onNativeExpressAdLoad:ads:"+ads);
                    // A null or empty result is not counted toward AdCountControl.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    Log.i("xcf","--------------onNativeExpressAdLoad:ads:"+ads.size());
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // Counting happens on load, before rendering, so an ad that later fails to
                    // render still counts toward the cap.
                    AdCountControl.get().getNetTime((Activity)context);
                    bindAdListener(mTTAd,adroot);
                    bindDislike((Activity) context,mTTAd,adroot);
                    // Rendering starts only after both listeners are attached, so the render
                    // callbacks reach them.
                    mTTAd.render();
                }
            });
        }
    }

    //使用自定义的dislike弹窗
    private static void bindDislike(final Activity context, TTNativeExpressAd ad, final ViewGroup adroot) {
        // Without dislike info, or with no filter words, no custom dislike dialog is attached.
        DislikeInfo dislikeInfo = ad.getDislikeInfo();
        if (dislikeInfo == null) {
            return;
        }

        final List<FilterWord> words = dislikeInfo.getFilterWords();
        final PersonalizationPrompt personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
        if (words == null || words.isEmpty()) {
            return;
        }
        final DislikeDialog dislikeDialog = new DislikeDialog(context, words, personalizationPrompt);
        // Choosing any reason clears the whole container, not only the ad view.
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                //用户选择不喜欢原因后，移除广告展示
                adroot.removeAllViews();
            }
        });
        ad.setDislikeDialog(dislikeDialog);
    }

    /**
     * Attaches a dislike dialog that reports layout id 0, no list view IDs and null layout params.
     */
    private static void setDisLike(Activity context,TTNativeExpressAd mTTAd,ViewGroup adroot){
        mTTAd.setDislikeDialog(new TTDislikeDialogAbstract(context) {

            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public int[] getTTDislikeListViewIds() {
                return new int[0];
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return null;
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd mTTAd,final ViewGroup adroot) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            // Only a successful render adds a view. adroot is cleared first, so repeated loads
            // into the same container leave a single ad.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                adroot.removeAllViews();
                adroot.addView(view);
            }
        });
    }
}
