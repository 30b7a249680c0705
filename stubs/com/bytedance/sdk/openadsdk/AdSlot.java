// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for; the builder keeps what it is given. */
public class AdSlot {

    private String mCodeId;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private boolean mSupportDeepLink;
    private int mOrientation;
    private int mAdCount = 1;
    private TTAdLoadType mAdLoadType;

    private AdSlot() {
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        /** In dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressViewAcceptedWidth = width;
            mSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            mSlot.mAdLoadType = adLoadType;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
