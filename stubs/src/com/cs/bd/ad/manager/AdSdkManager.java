package com.cs.bd.ad.manager;

import com.cs.bd.ad.bean.AdModuleInfoBean;

/**
 * Stand-in for the maker's ad SDK AdSdkManager: here only the holder of the load listener that
 * AdSdkApi.loadAdBean reports to.
 */
public class AdSdkManager {

    public interface ILoadAdvertDataListener {
        void onAdInfoFinish(boolean success, AdModuleInfoBean adModuleInfoBean);

        void onAdImageFinish(AdModuleInfoBean adModuleInfoBean);

        void onAdFail(int errorCode);

        void onAdShowed(Object adObject);

        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);
    }
}
