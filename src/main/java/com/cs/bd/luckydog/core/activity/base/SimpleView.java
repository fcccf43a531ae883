/*
 * Supplies the UI side of task handling. Loading indicators come from a lazily built pool, each
 * wrapping a LoadingDialog on the host. Retrying is a two-step flow: closing the retry dialog
 * opens a second dialog that either finishes the host or retries. A retry from either dialog runs
 * the callback and then reports a retry-button click to statistics.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.activity.slot.dialog.AskGiveDialog;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.LoadingDialog;
import com.cs.bd.luckydog.core.widget.RecyclableTaskIndicator;
import com.cs.bd.luckydog.core.widget.RetryDialog;

import flow.frame.activity.ViewFun;
import flow.frame.async.Indicator;
import flow.frame.util.InstancePool;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;

public class SimpleView extends ViewFun implements IViewFun {

    public static final String TAG = "SimpleView";

    /**
     * Built on the first indicator request; not created at all if no blocking task ever runs.
     */
    private InstancePool<RecyclableTaskIndicator> mIndicatorPool;

    @NonNull
    @Override
    public Indicator obtainTaskIndicator() {
        if (mIndicatorPool == null) {
            // Factory for pool items; each new item wraps its own LoadingDialog bound to the host
            // activity.
            mIndicatorPool = new InstancePool<>(new ResultCallback<Void, RecyclableTaskIndicator>() {
                @Override
                public RecyclableTaskIndicator onCall(Void aVoid) {
                    LoadingDialog loadingDialog = new LoadingDialog(getHost());
                    return new RecyclableTaskIndicator(loadingDialog.asIndicator());
                }
            });
        }
        return mIndicatorPool.obtain();
    }

    @Override
    public void showAskRetryDialog(Callback<Void> retry) {
        RetryDialog retryDialog = new RetryDialog(getHost());
        retryDialog.doOnClose(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                // Closing does not give up outright; it opens the ask-give dialog with the same
                // retry callback.
                showAskGiveDialog(retry);
            }
        });
        retryDialog.doOnRetry(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                // The retry callback runs before the statistic upload, so the task is reposted
                // first.
                SimpleCallback.call(retry);
                Statistics.uploadRetryBtnClick(getActivity());
            }
        });
        retryDialog.show();
    }

    public void showAskGiveDialog(Callback<Void> retry) {
        AskGiveDialog askGiveDialog = new AskGiveDialog(getHost());
        askGiveDialog.doOnLeave(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                // Leaving finishes the host activity and drops the pending retry.
                getHost().finish();
            }
        });
        askGiveDialog.doOnRetry(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                SimpleCallback.call(retry);
                Statistics.uploadRetryBtnClick(getActivity());
            }
        });
        askGiveDialog.show();
    }
}
