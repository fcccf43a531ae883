package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT (Tencent ads) SDK's native express ad view; never delivered here.
 */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * This renders nothing and reports no render result, unlike the GDT SDK.
     */
    public void render() {
    }

    public void destroy() {
    }
}
