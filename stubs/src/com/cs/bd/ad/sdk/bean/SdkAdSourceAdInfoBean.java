package com.cs.bd.ad.sdk.bean;

import java.util.List;

/**
 * Stand-in for the maker's ad SDK SdkAdSourceAdInfoBean: the ads one ad source delivered, as
 * SdkAdSourceAdWrapper elements.
 */
public class SdkAdSourceAdInfoBean {
    private final List<SdkAdSourceAdWrapper> mAdViewList;

    public SdkAdSourceAdInfoBean(List<SdkAdSourceAdWrapper> adViewList) {
        mAdViewList = adViewList;
    }

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return mAdViewList;
    }
}
