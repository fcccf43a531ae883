package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;

/**
 * Stand-in for the maker's ad SDK AdSdkParamsBuilder: the values of one ad request, which
 * AdSdkApi.loadAdBean and requestAdData read.
 */
public class AdSdkParamsBuilder {
    public final Context mContext;
    public final int mVirtualModuleId;
    public final String mTabCategory;
    public final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
    public final String mBuyuserchannel;
    public final Integer mCdays;
    public final Integer mUserFrom;
    public final AdSdkRequestHeader.S2SParams mS2SParams;
    public final String mAppMonetApplicationId;
    public final MoPubAdConfig mMoPubAdConfig;
    public final TouTiaoAdCfg mTouTiaoAdCfg;
    public final GdtAdCfg mGdtAdCfg;
    public final AdSet mSupportAdTypeArray;
    public final AdSet mFilterAdSourceArray;
    public final OuterAdLoader mOuterAdLoader;

    private AdSdkParamsBuilder(Builder b) {
        mContext = b.mContext;
        mVirtualModuleId = b.mVirtualModuleId;
        mTabCategory = b.mTabCategory;
        mLoadAdvertDataListener = b.mLoadAdvertDataListener;
        mBuyuserchannel = b.mBuyuserchannel;
        mCdays = b.mCdays;
        mUserFrom = b.mUserFrom;
        mS2SParams = b.mS2SParams;
        mAppMonetApplicationId = b.mAppMonetApplicationId;
        mMoPubAdConfig = b.mMoPubAdConfig;
        mTouTiaoAdCfg = b.mTouTiaoAdCfg;
        mGdtAdCfg = b.mGdtAdCfg;
        mSupportAdTypeArray = b.mSupportAdTypeArray;
        mFilterAdSourceArray = b.mFilterAdSourceArray;
        mOuterAdLoader = b.mOuterAdLoader;
    }

    public static class Builder {
        private final Context mContext;
        private final int mVirtualModuleId;
        private final String mTabCategory;
        private final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
        private String mBuyuserchannel;
        private Integer mCdays;
        private Integer mUserFrom;
        private AdSdkRequestHeader.S2SParams mS2SParams;
        private String mAppMonetApplicationId;
        private MoPubAdConfig mMoPubAdConfig;
        private TouTiaoAdCfg mTouTiaoAdCfg;
        private GdtAdCfg mGdtAdCfg;
        private AdSet mSupportAdTypeArray;
        private AdSet mFilterAdSourceArray;
        private OuterAdLoader mOuterAdLoader;

        /** The listener may be null (a request that only prefetches). */
        public Builder(Context context, int virtualModuleId, String tabCategory,
                       AdSdkManager.ILoadAdvertDataListener listener) {
            mContext = context;
            mVirtualModuleId = virtualModuleId;
            mTabCategory = tabCategory;
            mLoadAdvertDataListener = listener;
        }

        public Builder buyuserchannel(String buyuserchannel) {
            mBuyuserchannel = buyuserchannel;
            return this;
        }

        public Builder cdays(int cdays) {
            mCdays = cdays;
            return this;
        }

        public Builder userFrom(Integer userFrom) {
            mUserFrom = userFrom;
            return this;
        }

        public Builder s2SParams(AdSdkRequestHeader.S2SParams s2SParams) {
            mS2SParams = s2SParams;
            return this;
        }

        public Builder appMonetApplicationId(String appMonetApplicationId) {
            mAppMonetApplicationId = appMonetApplicationId;
            return this;
        }

        public Builder moPubAdConfig(MoPubAdConfig moPubAdConfig) {
            mMoPubAdConfig = moPubAdConfig;
            return this;
        }

        public Builder touTiaoAdCfg(TouTiaoAdCfg touTiaoAdCfg) {
            mTouTiaoAdCfg = touTiaoAdCfg;
            return this;
        }

        public Builder gdtAdCfg(GdtAdCfg gdtAdCfg) {
            mGdtAdCfg = gdtAdCfg;
            return this;
        }

        public Builder supportAdTypeArray(AdSet supportAdTypeArray) {
            mSupportAdTypeArray = supportAdTypeArray;
            return this;
        }

        public Builder filterAdSourceArray(AdSet filterAdSourceArray) {
            mFilterAdSourceArray = filterAdSourceArray;
            return this;
        }

        public Builder outerAdLoader(OuterAdLoader outerAdLoader) {
            mOuterAdLoader = outerAdLoader;
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
