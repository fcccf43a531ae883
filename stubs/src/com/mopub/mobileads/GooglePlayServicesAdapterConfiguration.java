package com.mopub.mobileads;

/**
 * Stand-in for MoPub's AdMob adapter configuration; the app only names its class.
 */
public class GooglePlayServicesAdapterConfiguration {
}
