/*
 * Loads a task's result on demand and keeps it, using a StateCtrl that moves between idle, loading
 * and loaded states. Public calls such as load, get and consume are forwarded to whichever state
 * is current, and the states call back into launch to start the task. launch runs the task as a
 * CoreTask and routes its success or failure to the state that is current at completion. Each
 * completion is tagged with its CoreTask, so a loading state can ignore older runs.
 */
package flow.frame.async.requester;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.async.TaskListenerImpl;
import flow.frame.async.Threads;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

import java.util.concurrent.Executor;

/**
 * 任务请求者，通过状态切换管理任务的加载与结果缓存
 */
@MainThread
public class TaskRequester<T> {
    public static final String TAG = "TaskRequester";
    private Executor mExecutor = Threads.getExecutor();
    private final StateCtrl<TaskState> ctrl;
    private final Task<?, T> task;
    private final String tag;

    /**
     * @param tagName 设置一个任务请求者的debug标签，可以通过日志文件的过滤进行筛选，该参数会作为日志标签的前缀
     */
    public TaskRequester(String tagName, Task<?, T> task) {
        // Without a tag name, the prefix becomes TAG plus this object's hash code.
        this.tag = tagName == null ? TAG + "_" + hashCode() : tagName;
        this.task = task;
        ctrl = new StateCtrl<>(new Callback<TaskState>() {
            @Override
            public void onCall(TaskState state) {
                state.requester = TaskRequester.this;
                // The requester must be set here because LoadingState.onStart calls
                // requester.launch. Each state's tag, its simple class name by default, gets the
                // requester tag as a prefix; for a tag "Feed" the loading state logs as
                // "Feed_LoadingState".
                state.tag = TaskRequester.this.tag + "_" + state.tag;
            }
        });
        ctrl.start(IdleState.class);
    }

    /**
     * @param exector 任务启动时使用的线程池，默认使用{@link Threads#getExecutor()}
     * @return 自身，用于链式调用
     */
    public TaskRequester<T> setExecutor(Executor exector) {
        mExecutor = exector;
        return this;
    }

    /*package*/ CoreTask<?, Void, T> launch() {
        final CoreTask[] holder = new CoreTask[1];
        CoreTask<?, Void, T> result = task.async(mExecutor);
        result.add(new TaskListenerImpl<T>() {
            @Override
            public void onSuccess(T t) {
                super.onSuccess(t);
                ctrl.getCurrent()
                        .onSuccess(holder[0], t);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ctrl.getCurrent()
                        .onFailure(holder[0], e);
            }
        });
        // holder[0] is filled before exec, so the listener reports this exact CoreTask, which
        // LoadingState compares against the one it stored.
        holder[0] = result;
        result.exec();
        return result;
    }

    /**
     * 发起一次数据加载，本方法只保证数据加载，而不保证数据更新。<br/>
     * 例如，第一次调用本方法时加载数据并缓存，后续的调用只会简单的再行返回缓存的数据，而不回去发起的新的加载。
     * 只有显式的调用{@link #reload()}才会执行真正的重载数据。
     *
     * @return 载入数据的任务。通过其{@code exec/get}方法可以获取到数据，如果你通过显式的调用该任务来更新了数据，请调用{@link #consume()}来表明更新数据已发生。<br/>
     * 在数据更新后，请调用{@link #get()}方法重新获取数据
     */
    @NonNull
    public Task<Void, T> load() {
        return ctrl.getCurrent()
                .load();
    }

    /**
     * @return 判断是否正在加载数据
     */
    public boolean isLoading() {
        return ctrl.getCurrent() instanceof LoadingState;
    }

    /**
     * @return 判断是否已经加载过了数据
     */
    public boolean isLoaded() {
        return ctrl.getCurrent() instanceof LoadedState;
    }

    /**
     * 获取缓存的结果
     *
     * @return 当前持有的结果数据，可能为null
     */
    public T get() {
        // Only LoadedState returns a value; the other states give null. The cast is unchecked.
        return (T) ctrl.getCurrent()
                .get();
    }

    /**
     * 通知加载器当前数据已经被外部代码更新了，等效于{@code consume(null)}
     *
     * @return 如果消耗成功则返回true，否则返回false
     */
    public boolean consume() {
        return consume(null);
    }

    /**
     * 通过外部实现主动通知加载器数据已经被更新了，这可能是通过其他的渠道提交更新的数据
     *
     * @param data 目前加载器持有的数据，或者是null
     * @return 如果消耗成功则返回true，否则返回false
     */
    public boolean consume(@Nullable T data) {
        return ctrl.getCurrent()
                .consume(data);
    }

    /**
     * 通知当前的加载器重新加载数据. 其内部已实现两个步骤：{@link #consume()}和{@link #load()}
     *
     * @return 重载数据的任务
     */
    @NonNull
    public Task<Void, T> reload() {
        // consume with null resets Loading or Loaded to Idle, and from Idle it just returns true,
        // so the following load always starts a new run.
        consume();
        return load();
    }
}
