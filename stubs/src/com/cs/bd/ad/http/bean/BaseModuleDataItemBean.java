package com.cs.bd.ad.http.bean;

import java.util.List;

/**
 * Stand-in for the maker's ad SDK BaseModuleDataItemBean: the configuration of one ad module's ad
 * source (network, ad style, init id and ad unit ids). AdSdkApi fills it from the module config
 * file ad_modules.json.
 */
public class BaseModuleDataItemBean {
    private int mModuleId;
    private int mAdvDataSource;
    private int mOnlineAdvType;
    private String mFbTabId;
    private List<String> mFbIds;

    public int getModuleId() {
        return mModuleId;
    }

    public void setModuleId(int moduleId) {
        mModuleId = moduleId;
    }

    /** The ad network, e.g. 8 for AdMob. */
    public int getAdvDataSource() {
        return mAdvDataSource;
    }

    public void setAdvDataSource(int advDataSource) {
        mAdvDataSource = advDataSource;
    }

    /** The ad style, e.g. 2 interstitial, 4 rewarded video. */
    public int getOnlineAdvType() {
        return mOnlineAdvType;
    }

    public void setOnlineAdvType(int onlineAdvType) {
        mOnlineAdvType = onlineAdvType;
    }

    /** The network's init id (for AdMob the app id). */
    public String getFbTabId() {
        return mFbTabId;
    }

    public void setFbTabId(String fbTabId) {
        mFbTabId = fbTabId;
    }

    /** The ad unit ids; the first one is used. */
    public List<String> getFbIds() {
        return mFbIds;
    }

    public void setFbIds(List<String> fbIds) {
        mFbIds = fbIds;
    }

    @Override
    public String toString() {
        return "{\"moduleId\":" + mModuleId + ",\"advDataSource\":" + mAdvDataSource
                + ",\"onlineAdvType\":" + mOnlineAdvType + ",\"fbTabId\":\"" + mFbTabId
                + "\",\"fbIds\":\"" + mFbIds + "\"}";
    }
}
