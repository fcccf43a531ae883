/*
 * Indicator wrapper that forwards isShowing, show and hide to the wrapped indicator. After hide it
 * also calls recycle from its pool-item base class, so the wrapper can be reused.
 */
package com.cs.bd.luckydog.core.widget;

import flow.frame.async.Indicator;
import flow.frame.util.InstancePool;

public class RecyclableTaskIndicator extends InstancePool.AbsRecyclableItem implements Indicator {
    public static final String TAG = "RecyclableTaskIndicator";

    private final Indicator indicator;

    public RecyclableTaskIndicator(Indicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public boolean isShowing() {
        return indicator.isShowing();
    }

    @Override
    public void show() {
        indicator.show();
    }

    @Override
    public void hide() {
        indicator.hide();
        recycle();
    }
}
