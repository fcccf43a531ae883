package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub banner view MoPubView; never delivered in this build.
 */
public class MoPubView extends FrameLayout {
    public MoPubView(Context context) {
        super(context);
    }

    /**
     * The flag is ignored here, unlike MoPub, which turns refresh on or off.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void destroy() {
    }
}
