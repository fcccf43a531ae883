/*
 * A MultiTaskListener bound to one CoreTask and to a lifecycle. When the lifecycle clears, the
 * inner ClearLifeCycle calls clear, which drops the collected callbacks and removes this listener
 * from the task. detach only has an effect if the task already holds this listener, as
 * CoreTask.auto and automatic arrange. The builder overrides only narrow the return type so
 * chained calls keep this class, and exec forwards to the task.
 */
package flow.frame.async;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.util.callback.Callback;

public class AutoTaskListener<Param, Progress, Result> extends MultiTaskListener<Progress, Result> {

    /**
     * Kept in a field so the same instance is the one registered or observed; its onClear routes
     * to the outer clear.
     */
    private final ClearLifeCycle mLifeCycle = new ClearLifeCycle() {
        @Override
        public void onClear() {
            AutoTaskListener.this.clear();
        }
    };
    private final CoreTask<Param, Progress, Result> task;

    public AutoTaskListener(LifecycleOwner owner, CoreTask<Param, Progress, Result> task) {
        this.task = task;
        owner.getLifecycle().addObserver(mLifeCycle.asObserver());
    }

    public AutoTaskListener(ILifeCycle lifeCycle, CoreTask<Param, Progress, Result> task) {
        this.task = task;
        lifeCycle.register(mLifeCycle);
    }

    /**
     * Only removes this listener from the task's listeners; the task itself keeps running.
     */
    public void detach() {
        task.remove(this);
    }

    @Override
    public void clear() {
        super.clear();
        detach();
    }

    public void exec(@Nullable Param... params) {
        task.exec(params);
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> add(@Nullable CoreTask.TaskListener<Result> taskListener) {
        super.add(taskListener);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnStart(Callback<Void> onStart) {
        super.doOnStart(onStart);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnProgress(Callback<Progress> onUpdateProgress) {
        super.doOnProgress(onUpdateProgress);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnFailure(Callback<Throwable> onFailure) {
        super.doOnFailure(onFailure);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnSuccess(Callback<Result> onSuccess) {
        super.doOnSuccess(onSuccess);
        return this;
    }

    @Override
    public AutoTaskListener<Param, Progress, Result> doOnDone(Callback<Void> onDone) {
        super.doOnDone(onDone);
        return this;
    }

    /**
     * A CancelableCtrl indicator is handed the task rather than this listener, so whatever it
     * cancels is the task itself.
     */
    public AutoTaskListener<Param, Progress, Result> indicator(@Nullable Indicator indicator) {
        if (indicator != null) {
            if (indicator instanceof CancelableCtrl) {
                ((CancelableCtrl) indicator).set(task);
            }
            add(new IndicatorListener<>(indicator));
        }
        return this;
    }
}
