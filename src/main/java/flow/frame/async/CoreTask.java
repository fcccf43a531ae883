/*
 * Base for background work on Android's AsyncTask: subclasses implement doInBack on the worker
 * thread. The result, or the thrown error, is wrapped in a ResultHolder that the main thread
 * dispatches to one shared MultiTaskListener. Everything added through add, indicator and the doOn
 * methods goes into that collector. The collector is cleared after onDone, so it serves a single
 * run. auto and automatic bind a listener, and optionally cancellation, to a lifecycle.
 */
package flow.frame.async;

import android.arch.lifecycle.LifecycleOwner;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.util.FlowLog;
import flow.frame.util.callback.Callback;

import java.util.concurrent.Executor;

public abstract class CoreTask<Param, Progress, Result> extends
        AsyncTask<Param, Progress, CoreTask.ResultHolder<Result>> implements ProgressTask.ICtrl<Progress>, Cancelable {

    public static final String TAG = "CoreTask";


    /**
     * Set on the main thread when a run ends by success, failure or cancellation; volatile so
     * getResult and getException see it from other threads.
     */
    protected volatile ResultHolder<Result> resultHolder;

    private final MultiTaskListener<Progress, Result> multiListener = new MultiTaskListener<>();

    private ClearLifeCycle mLifeCycle;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    @Override
    protected ResultHolder<Result> doInBackground(Param... params) {
        // Only the first parameter is used; a null or empty array gives doInBack null.
        Param param = params != null && params.length >= 1 ? params[0] : null;
        try {
            Result result = doInBack(param);
            return new ResultHolder<>(result, null);
        } catch (Throwable throwable) {
            FlowLog.e(throwable);
            return new ResultHolder<>(null, throwable);
        }
    }

    protected abstract Result doInBack(Param param) throws Throwable;

    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        Progress progress = values != null && values.length > 0 ? values[0] : null;
        multiListener.onUpdateProgress(progress);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a
        // CancelException is recorded and reported as a failure, and onDone still fires.
        resultHolder = new ResultHolder<>(null, new CancelException());
        onFailure(resultHolder.e);
        onDone();
    }

    @Override
    protected void onPostExecute(ResultHolder<Result> holder) {
        super.onPostExecute(holder);
        this.resultHolder = holder;
        // The error field alone picks the branch, so a doInBack that returns null still counts as
        // success.
        if (resultHolder.e == null) {
            onSuccess(this.resultHolder.result);
        } else {
            onFailure(resultHolder.e);
        }
        onDone();
    }

    protected void onStart() {
        multiListener.onStart();
    }

    protected void onSuccess(Result result) {
        multiListener.onSuccess(result);
    }

    protected void onFailure(Throwable throwable) {
        multiListener.onFailure(throwable);
    }

    /**
     * Clearing after onDone drops every listener, so listeners see only the run they were added
     * for.
     */
    protected void onDone() {
        multiListener.onDone();
        clear();
    }

    @Override
    public void cancel() {
        // Passes false, so a running doInBack is not interrupted; the task is only flagged, and
        // its end goes to onCancelled.
        cancel(false);
    }

    @Override
    public void publish(Progress progress) {
        publishProgress(progress);
    }

    public CoreTask<Param, Progress, Result> add(TaskListener<Result> listener) {
        multiListener.add(listener);
        return this;
    }

    public boolean contains(TaskListener<Result> listener) {
        return multiListener.contains(listener);
    }

    public boolean remove(TaskListener<Result> listener) {
        return multiListener.remove(listener);
    }

    /**
     * The indicator gets this task as its cancel target when it accepts one, and an
     * IndicatorListener drives its show and hide.
     */
    public CoreTask<Param, Progress, Result> indicator(@Nullable Indicator indicator) {
        if (indicator != null) {
            if (indicator instanceof CancelableCtrl) {
                ((CancelableCtrl) indicator).set(this);
            }
            add(new IndicatorListener<>(indicator));
        }
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnStart(Callback<Void> onStart) {
        multiListener.doOnStart(onStart);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnProgress(Callback<Progress> onUpdateProgress) {
        multiListener.doOnProgress(onUpdateProgress);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnFailure(Callback<Throwable> onFailure) {
        multiListener.doOnFailure(onFailure);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnSuccess(Callback<Result> onSuccess) {
        multiListener.doOnSuccess(onSuccess);
        return this;
    }

    public CoreTask<Param, Progress, Result> doOnDone(Callback<Void> onDone) {
        multiListener.doOnDone(onDone);
        return this;
    }


    public void clear() {
        multiListener.clear();
    }


    @MainThread
    public interface TaskListener<Result> {
        void onStart();

        void onSuccess(Result result);

        void onFailure(@Nullable Throwable throwable);

        void onDone();
    }


    public interface OnTaskProgressListener<Progress, Result> extends TaskListener<Result> {
        void onUpdateProgress(@Nullable Progress progress);
    }

    /**
     * Created lazily and reused, so repeated auto calls register the same cancel hook.
     */
    private ClearLifeCycle getLifeCycle() {
        if (mLifeCycle == null) {
            mLifeCycle = new ClearLifeCycle() {
                @Override
                public void onClear() {
                    CoreTask.this.cancel();
                }
            };
        }
        return mLifeCycle;
    }

    /**
     * With autoCancel, clearing the lifecycle cancels the task; the returned listener is already
     * added and drops its callbacks and itself on clear.
     */
    public AutoTaskListener<Param, Progress, Result> auto(ILifeCycle lifeCycle, boolean autoCancel) {
        if (autoCancel) {
            lifeCycle.register(getLifeCycle());
        }
        AutoTaskListener<Param, Progress, Result> listener = new AutoTaskListener<>(lifeCycle, this);
        add(listener);
        return listener;
    }

    public AutoTaskListener<Param, Progress, Result> automatic(LifecycleOwner owner, boolean autoCancel) {
        if (autoCancel) {
            owner.getLifecycle().addObserver(getLifeCycle().asObserver());
        }
        AutoTaskListener<Param, Progress, Result> listener = new AutoTaskListener<>(owner, this);
        add(listener);
        return listener;
    }

    public Result getResult() {
        return resultHolder != null ? resultHolder.result : null;
    }

    public Throwable getException() {
        return resultHolder != null ? resultHolder.e : null;
    }


    private Executor executor;

    public CoreTask<Param, Progress, Result> setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * As with any AsyncTask, an instance runs once; a second exec throws IllegalStateException.
     */
    public void exec(Param... params) {
        if (executor != null) {
            executeOnExecutor(executor, params);
        } else {
            execute(params);
        }
    }

    /**
     * Carries either the result or the error off the worker thread; its private constructor leaves
     * only CoreTask able to build one.
     */
    public static class ResultHolder<Result> {
        public final Result result;
        public final Throwable e;

        private ResultHolder(Result result, Throwable e) {
            this.result = result;
            this.e = e;
        }
    }
}
