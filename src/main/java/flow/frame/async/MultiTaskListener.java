/*
 * Fans one task's lifecycle events out to many listeners, so a single CoreTask listener slot can
 * serve several observers. Listeners are kept in the order they were added. Each event walks the
 * list by index and calls every non-null entry; progress events reach only entries that also
 * implement the progress interface. The doOn* helpers wrap a plain Callback in a no-op listener
 * adapter that overrides just one event, then register it through add, so they chain the same way
 * add does.
 */
package flow.frame.async;

import android.support.annotation.Nullable;

import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个{@link CoreTask.TaskListener}的简单多路代理，事件会被依次分发给所有已添加的监听者。
 * 这是一个简单的实现，当需要实现更多特殊对listener的管理时，可以自行定制它（或者直接继承）
 */
public class MultiTaskListener<Progress, Result> implements CoreTask.OnTaskProgressListener<Progress, Result> {
    /**
     * Holds listeners in registration order; add does not check for duplicates, so a listener
     * added twice is notified twice per event.
     */
    private final List<CoreTask.TaskListener<Result>> listeners = new ArrayList<>();

    /**
     * 向代理列中添加一个监听者
     *
     * @param listener 监听者，null会被忽略
     * @return 返回自身，用于链式调用
     */
    public MultiTaskListener<Progress, Result> add(@Nullable CoreTask.TaskListener<Result> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * 判断监听者列表是否包含此监听者
     */
    public boolean contains(@Nullable CoreTask.TaskListener<Result> listener) {
        // Null is answered false without touching the list; otherwise List.contains compares by
        // equals.
        return listener != null && listeners.contains(listener);
    }

    /**
     * 从监听者列表函数中移除一个监听者
     *
     * @param listener 监听者
     * @return 是否移除成功
     */
    public boolean remove(@Nullable CoreTask.TaskListener<Result> listener) {
        // Null or an empty list returns false; List.remove drops only the first equal entry, so a
        // listener added twice needs two removes.
        if (listener != null && !DataUtil.isEmpty(listeners)) {
            return listeners.remove(listener);
        }
        return false;
    }

    @Override
    public void onStart() {
        // The size is re-read on every pass, so a listener appended by another listener during
        // this dispatch is notified in the same pass.
        for (int i = 0; i < listeners.size(); i++) {
            CoreTask.TaskListener<Result> listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onUpdateProgress(Progress progress) {
        for (int i = 0; i < listeners.size(); i++) {
            CoreTask.TaskListener<Result> listener = DataUtil.get(listeners, i);
            // instanceof also filters out null, and it skips listeners that implement only the
            // basic TaskListener, such as those built by doOnStart or doOnSuccess.
            if (listener instanceof CoreTask.OnTaskProgressListener) {
                ((CoreTask.OnTaskProgressListener) listener).onUpdateProgress(progress);
            }
        }
    }

    @Override
    public void onSuccess(Result result) {
        for (int i = 0; i < listeners.size(); i++) {
            CoreTask.TaskListener<Result> listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    @Override
    public void onFailure(@Nullable Throwable e) {
        // The throwable is passed on unchanged, null included.
        for (int i = 0; i < listeners.size(); i++) {
            CoreTask.TaskListener<Result> listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    @Override
    public void onDone() {
        for (int i = 0; i < listeners.size(); i++) {
            CoreTask.TaskListener<Result> listener = DataUtil.get(listeners, i);
            if (listener != null) {
                listener.onDone();
            }
        }
    }

    /**
     * 移除所有的监听者
     */
    public void clear() {
        listeners.clear();
    }

    /**
     * 为异步任务的开始事件添加一个回调函数，并返回自身，用于链式调用
     *
     * @param callback 开始事件回调函数，将在任务开始时被执行
     * @return 返回自身，用于链式调用
     */
    public MultiTaskListener<Progress, Result> doOnStart(final Callback<Void> callback) {
        // The adapter runs the callback after its own empty super call, and SimpleCallback.call is
        // given only the callback, with no event data.
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onStart() {
                super.onStart();
                SimpleCallback.call(callback);
            }
        });
    }

    /**
     * 为异步任务的运行进度添加一个回调函数，并返回自身，用于链式调用
     *
     * @param callback 进度事件回调函数（其入参是进度数据），将在进度更新时被执行
     * @return 返回自身，用于链式调用
     */
    public MultiTaskListener<Progress, Result> doOnProgress(final Callback<Progress> callback) {
        // Built on the progress adapter rather than TaskListenerImpl, so the instanceof check in
        // onUpdateProgress lets this listener receive progress events.
        return add(new TaskProgressListenerImpl<Progress, Result>() {
            @Override
            public void onUpdateProgress(Progress progress) {
                super.onUpdateProgress(progress);
                SimpleCallback.call(callback, progress);
            }
        });
    }

    /**
     * 为异步任务的运行错误事件添加一个回调函数，并返回自身，用于链式调用
     *
     * @param callback 错误事件回调函数，将在任务失败时被执行
     * @return 返回自身，用于链式调用
     */
    public MultiTaskListener<Progress, Result> doOnFailure(final Callback<Throwable> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                SimpleCallback.call(callback, e);
            }
        });
    }

    /**
     * 为异步任务的成功事件添加一个回调函数，并返回自身，用于链式调用
     *
     * @param callback 成功事件回调函数（其入参是任务执行的结果），将在任务成功时被执行
     * @return 返回自身，用于链式调用
     */
    public MultiTaskListener<Progress, Result> doOnSuccess(final Callback<Result> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onSuccess(Result result) {
                super.onSuccess(result);
                SimpleCallback.call(callback, result);
            }
        });
    }

    /**
     * 为异步任务的结束事件添加一个回调函数，并返回自身，用于链式调用
     *
     * @param callback 结束事件回调函数，将在任务结束时被执行
     * @return 返回自身，用于链式调用
     */
    public MultiTaskListener<Progress, Result> doOnDone(final Callback<Void> callback) {
        return add(new TaskListenerImpl<Result>() {
            @Override
            public void onDone() {
                super.onDone();
                SimpleCallback.call(callback);
            }
        });
    }
}
