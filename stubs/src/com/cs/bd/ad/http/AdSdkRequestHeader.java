package com.cs.bd.ad.http;

/**
 * Stand-in for the maker's ad SDK AdSdkRequestHeader: only the S2S parameter holder the app fills.
 */
public class AdSdkRequestHeader {

    public static class S2SParams {
        public String mApplovinPlacement;
    }
}
