package com.criteo;

/**
 * Stand-in for the Criteo (legacy) SDK's Criteo holder: the ad types and the ad listener.
 */
public class Criteo {

    public enum ADType {
        BANNER, NATIVE, INTERSTITIAL
    }

    public interface OnCriteoAdListener {
        void onAdRequest(ADType adType);

        void onAdRequestFiltered(ADType adType);

        void onAdFetched(ADType adType);

        void onAdRequestFailed(ADType adType);

        void onAdDisplayed(ADType adType);

        void onAdDisplayNoAd(ADType adType);

        void onAdClicked(ADType adType);

        void onAdClosed(ADType adType);
    }
}
