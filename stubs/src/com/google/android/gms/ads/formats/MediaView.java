package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads (AdMob) MediaView, the media view of native ads; the app only
 * names its class.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
