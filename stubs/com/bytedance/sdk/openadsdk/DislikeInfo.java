// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {

    private final List<FilterWord> mFilterWords;
    private final PersonalizationPrompt mPersonalizationPrompt;

    DislikeInfo(List<FilterWord> filterWords, PersonalizationPrompt personalizationPrompt) {
        mFilterWords = filterWords;
        mPersonalizationPrompt = personalizationPrompt;
    }

    public List<FilterWord> getFilterWords() {
        return mFilterWords;
    }

    /** Null: the placeholder ads carry no personalisation prompt. */
    public PersonalizationPrompt getPersonalizationPrompt() {
        return mPersonalizationPrompt;
    }
}
