package com.cs.bd.ad.sdk;

/**
 * Stand-in for the maker's ad SDK GdtAdCfg: GDT (com.qq.e) request settings, held only.
 */
public class GdtAdCfg {
    private int mPageNumber;
    private int mChannel;
    private boolean mManualOperation;
    private boolean mUseNativeAdExpress;

    public GdtAdCfg() {
    }

    public void setInfoFlowAdCfg(int pageNumber, int channel, boolean manualOperation) {
        mPageNumber = pageNumber;
        mChannel = channel;
        mManualOperation = manualOperation;
    }

    public void setUseNativeAdExpress(boolean useNativeAdExpress) {
        mUseNativeAdExpress = useNativeAdExpress;
    }
}
