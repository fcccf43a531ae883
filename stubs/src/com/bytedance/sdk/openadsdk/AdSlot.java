package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) SDK's AdSlot: the settings of one ad request, held only.
 */
public class AdSlot {
    /**
     * The slot holds the builder itself and has no getters, so nothing can read its settings back,
     * whereas Pangle's AdSlot offers getters such as getCodeId.
     */
    private final Builder mValues;

    private AdSlot(Builder values) {
        mValues = values;
    }

    public static class Builder {
        private String mCodeId;
        private int mNativeAdType;
        private boolean mSupportDeepLink;
        private int mAdCount = 1;
        private int mImageWidth;
        private int mImageHeight;
        private float mExpressWidth;
        private float mExpressHeight;
        private int mOrientation;
        private String mRewardName;
        private int mRewardAmount;
        private String mUserID;

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            mNativeAdType = nativeAdType;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressWidth = width;
            mExpressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            mUserID = userID;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
