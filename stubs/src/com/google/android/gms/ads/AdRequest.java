package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdRequest: a plain request with no targeting.
 */
public class AdRequest {
    /** Error codes of onAdFailedToLoad, as in the SDK. */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
