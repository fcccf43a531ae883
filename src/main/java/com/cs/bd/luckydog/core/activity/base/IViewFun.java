/*
 * Lifecycle-aware view contract that supplies a task progress indicator and a retry prompt taking
 * a retry callback.
 */
package com.cs.bd.luckydog.core.activity.base;

import flow.frame.activity.ILifeCycle;
import flow.frame.async.Indicator;
import flow.frame.util.callback.Callback;

public interface IViewFun extends ILifeCycle {

    Indicator obtainTaskIndicator();

    void showAskRetryDialog(Callback<Void> retry);

}
