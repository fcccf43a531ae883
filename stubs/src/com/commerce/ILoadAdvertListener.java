package com.commerce;

/**
 * Stand-in for the maker's commerce ad layer ILoadAdvertListener: the callbacks of one
 * full-screen ad load (AdHelper.loadAdData).
 */
public interface ILoadAdvertListener {
    void onAdShowed(Object adObject);

    void onAdInfoFinish(AdWrapper adWrapper, String adId);

    void onAdFail(int errorCode);

    void onAdClosed(Object adObject);

    void onAdClicked(Object adObject);
}
