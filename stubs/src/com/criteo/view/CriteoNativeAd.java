package com.criteo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.criteo.Criteo;

/**
 * Stand-in for the Criteo (legacy) SDK's native ad. Criteo has no fill in this build: requestAd
 * posts onAdRequest and then onAdRequestFailed to the main looper.
 */
public class CriteoNativeAd {
    private final Criteo.OnCriteoAdListener mListener;

    public CriteoNativeAd(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        mListener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdRequest(Criteo.ADType.NATIVE);
                    mListener.onAdRequestFailed(Criteo.ADType.NATIVE);
                }
            }
        });
    }
}
