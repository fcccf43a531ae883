package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for the MoPub NativeAd; never delivered in this build.
 */
public class NativeAd {
    /**
     * This does nothing here, while MoPub starts impression and click tracking on the view.
     */
    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }
}
