package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Pangle (TT) SDK's express ad view; the app only looks for it by reflection.
 */
public class NativeExpressView extends FrameLayout {
    public NativeExpressView(Context context) {
        super(context);
    }
}
