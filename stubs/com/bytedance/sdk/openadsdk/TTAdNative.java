// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Every load answers like a served ad, on the main thread (posted through a main-looper Handler).
 */
public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /** Answers onSplashAdLoad; the timeout (ms) is not needed since the ad is local. */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        final TTSplashAd ad = new TTSplashAd(mContext);
        mHandler.post(() -> listener.onSplashAdLoad(ad));
    }

    /** Answers onNativeExpressAdLoad with one ad. */
    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        final TTNativeExpressAd ad = new TTNativeExpressAd(mContext, adSlot);
        mHandler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    /** Answers onFullScreenVideoAdLoad, then both onFullScreenVideoCached callbacks. */
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        mHandler.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }
}
