package com.mopub.mobileads;

/**
 * Stand-in for the MoPub MoPubErrorCode.
 */
public enum MoPubErrorCode {
    /**
     * Only three of MoPub's many error codes exist here.
     */
    NO_FILL, NETWORK_TIMEOUT, INTERNAL_ERROR
}
