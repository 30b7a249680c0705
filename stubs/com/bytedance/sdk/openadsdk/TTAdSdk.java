// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();
    private static TTAdConfig sConfig;
    private static boolean sInitSuccess = false;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    /** Keeps the config and reports success to the callback right away. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sConfig = config;
        sInitSuccess = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    /** Keeps the config it is given in place of the current one. */
    public static void updateAdConfig(TTAdConfig config) {
        sConfig = config;
    }

    /** The config last given to init or updateAdConfig (stand-in only, for reading it back). */
    public static TTAdConfig getAdConfig() {
        return sConfig;
    }
}
