// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

/** The "why this ad" entry of the dislike info; the placeholder ads never carry one. */
public class PersonalizationPrompt {
}
