package com.cs.bd.ad.params;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.List;

/**
 * Stand-in for the maker's ad SDK OuterAdLoader: the hook through which the ad SDK asks the app to
 * load one ad source itself. AdSdkApi sets the ad source before calling loadAd and waits at most
 * getTimeOut() ms for an answer on the listener.
 */
public abstract class OuterAdLoader {

    private BaseModuleDataItemBean mAdSourceInfo;

    public abstract void loadAd(OuterSdkAdSourceListener listener);

    /** How long the SDK waits for the listener, in ms. */
    public long getTimeOut() {
        return 5000;
    }

    public BaseModuleDataItemBean getAdSourceInfo() {
        return mAdSourceInfo;
    }

    /** Called by AdSdkApi before loadAd. */
    public void setAdSourceInfo(BaseModuleDataItemBean adSourceInfo) {
        mAdSourceInfo = adSourceInfo;
    }

    /**
     * How the app reports the ad source it loaded: the result once (onFinish with the loaded ads, or
     * onException with an error code), then the shown, clicked and closed events of the shown ad.
     */
    public interface OuterSdkAdSourceListener {
        /** The ads that were loaded, each wrapped with its ad unit id. */
        void onFinish(List<SdkAdSourceAdWrapper> adViewList);

        void onException(int errorCode);

        void onAdShowed(Object adObject);

        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);
    }
}
