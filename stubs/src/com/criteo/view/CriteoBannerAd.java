package com.criteo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.criteo.Criteo;

/**
 * Stand-in for the Criteo (legacy) SDK's banner view. Criteo has no fill in this build: requestAd
 * posts onAdRequest and then onAdRequestFailed to the main looper.
 */
public class CriteoBannerAd extends FrameLayout {
    private Criteo.OnCriteoAdListener mListener;

    public CriteoBannerAd(Context context) {
        super(context);
    }

    public void OnCriteoAdInitialization(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        mListener = listener;
    }

    public void requestAd() {
        final Criteo.OnCriteoAdListener l = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdRequest(Criteo.ADType.BANNER);
                    l.onAdRequestFailed(Criteo.ADType.BANNER);
                }
            }
        });
    }
}
