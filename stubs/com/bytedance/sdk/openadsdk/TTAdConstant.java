// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int TITLE_BAR_THEME_DARK = 1;

    int NETWORK_STATE_WIFI = 4;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
