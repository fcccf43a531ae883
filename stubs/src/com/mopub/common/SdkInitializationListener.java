package com.mopub.common;

/**
 * Stand-in for the MoPub SdkInitializationListener.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
