// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

/** One dislike reason. */
public class FilterWord {

    private final String mId;
    private final String mName;

    public FilterWord(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
