package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdView, the banner view: the stand-in never delivers
 * banners, so resume, pause and destroy have nothing to act on.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
