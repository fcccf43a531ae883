package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Pangle (TT) SDK's TTNativeExpressAd (never produced in this build).
 */
public interface TTNativeExpressAd {
    void destroy();

    void setSlideIntervalTime(int intervalMs);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
