package com.cs.bd.ad.bean;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * Stand-in for the maker's ad SDK AdModuleInfoBean: the result of one module load, i.e. the ad
 * source's config and the ads it delivered.
 */
public class AdModuleInfoBean {
    private final int mVirtualModuleId;
    private final BaseModuleDataItemBean mModuleDataItemBean;
    private final SdkAdSourceAdInfoBean mSdkAdSourceAdInfoBean;

    public AdModuleInfoBean(int virtualModuleId, BaseModuleDataItemBean moduleDataItemBean,
                            SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        mVirtualModuleId = virtualModuleId;
        mModuleDataItemBean = moduleDataItemBean;
        mSdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return mModuleDataItemBean;
    }

    /** The module id the app asked for. */
    public int getVirtualModuleId() {
        return mVirtualModuleId;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return mSdkAdSourceAdInfoBean;
    }

    @Override
    public String toString() {
        return "{\"virtualModuleId\":" + mVirtualModuleId + ",\"moduleDataItemBean\":"
                + mModuleDataItemBean + "}";
    }
}
