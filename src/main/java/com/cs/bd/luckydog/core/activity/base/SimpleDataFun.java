/*
 * Runs network tasks for a screen and routes their outcome. Success goes to a caller callback.
 * Failure goes first to an optional handler that may consume it, then to either a retry dialog
 * from the IViewFun event or a network-error toast. Block variants attach a loading indicator from
 * the view while the task runs. Callbacks given to doOnResume while the screen is not resumed are
 * queued and flushed, in order, on the next onResume.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.http.AbsAction;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.Fun;
import flow.frame.activity.LifeCycleImpl;
import flow.frame.async.Task;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;
import flow.frame.util.callback.SimpleResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SimpleDataFun extends Fun implements IDataFun {

    /**
     * Created on the first deferral and null until then; cleared after each flush.
     */
    private List<Callback<Void>> mResumeActions;

    @Override
    public AdPool getAd() {
        // Overridden where ads are needed, as SimpleAdDataFun does.
        throw new UnsupportedOperationException();
    }

    public <Result> void postBlockRetryAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess) {
        postBlockRetryAction(action, onSuccess, null);
    }

    public <Result> void postBlockRetryAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        // Block-retry mode: shows the loading indicator and, unless onFailure returns TRUE, offers
        // the retry dialog.
        postAction(action, true, true, onSuccess, onFailure);
    }

    public <Result> void postBlockRetryAction(Task<Void, Result> task, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        postAction(task, true, true, onSuccess, onFailure);
    }

    public <Result> void postToastAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess) {
        postToastAction(action, onSuccess, null);
    }

    public <Result> void postToastAction(AbsAction<Result> action, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        // Toast mode: no indicator and no retry dialog, so unconsumed failures end in a
        // network-error toast.
        postAction(action, false, false, onSuccess, onFailure);
    }

    public <Result> void postAction(AbsAction<Result> action, boolean askRetryIfErr, boolean block, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {
        // The AbsAction is turned into a Task so both overloads share one pipeline.
        postAction(action.asTask(), askRetryIfErr, block, onSuccess, onFailure);
    }

    public <Result> void postAction(Task<Void, Result> task, boolean askRetryIfErr, boolean block, @Nullable Callback<Result> onSuccess, @Nullable ResultCallback<Throwable, Boolean> onFailure) {

        LogUtils.d(TAG, "postAction: ", getClass().getSimpleName(), "提交任务：", task.getClass().getSimpleName());

        // With block false the indicator is null, so no loading UI is attached to this run.
        task.async()
            .auto(getHost(), true)
            .indicator(block ? getEvent(IViewFun.class).obtainTaskIndicator() : null)
            .add(new TaskListenerImpl<Result>() {
                @Override
                public void onSuccess(Result result) {
                    super.onSuccess(result);
                    // A throw from onSuccess is routed to onFailure, so it gets the same handler,
                    // dialog or toast, and handleActionException as a task error.
                    try {
                        SimpleCallback.call(onSuccess, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    LogUtils.d(LifeCycleImpl.TAG, "postAction.onFailure: ", e);

                    // Only an explicit Boolean.TRUE consumes the failure. Anything else, including
                    // null, falls through to the default handling below.
                    if (Boolean.TRUE.equals(SimpleResultCallback.call(onFailure, e))) {
                        return;
                    }

                    if (askRetryIfErr) {
                        getEvent(IViewFun.class).showAskRetryDialog(new Callback<Void>() {
                            @Override
                            public void onCall(Void aVoid) {
                                // Reposts the same task with the same flags and callbacks,
                                // starting a fresh async run. If that run fails too, another
                                // dialog opens.
                                postAction(task, askRetryIfErr, block, onSuccess, onFailure);
                            }
                        });
                    } else {
                        CustomToast.getInstance().showNetErrToast();
                    }

                    // Reached after the dialog or toast is shown, but never when the handler
                    // consumed the error.
                    handleActionException(e);
                }
            })
            .exec();
    }

    /**
     * Subclass hook for unconsumed failures; empty by default.
     */
    protected void handleActionException(Throwable e) {
    }

    @Override
    public boolean doOnResume(@NonNull Callback<Void> action) {
        // When already resumed, the callback runs at once and true is returned. Otherwise it is
        // queued and false tells the caller it was deferred.
        if (isResumed()) {
            SimpleCallback.call(action);
            return true;
        }

        if (mResumeActions == null) {
            mResumeActions = new ArrayList<>();
        }

        mResumeActions.add(action);

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Callbacks run in the order they were queued. Clearing afterwards keeps each one from
        // running again on a later resume.
        int size = DataUtil.getSize(mResumeActions);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SimpleCallback.call(mResumeActions.get(i));
            }
            mResumeActions.clear();
        }
    }
}
