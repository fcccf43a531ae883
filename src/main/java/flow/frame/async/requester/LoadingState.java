/*
 * Active while the requester's task runs. Entering this state launches the task, and load hands
 * out a task that reads that run's result. Completion moves to LoadedState on a non-null result
 * and back to IdleState otherwise.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.util.FlowLog;

/**
 * 加载中状态，进入时启动任务
 */
public class LoadingState extends TaskState {
    public static final String TAG = "LoadingState";

    private CoreTask task;

    @Override
    public void onStart(@Nullable Object o) {
        super.onStart(o);
        FlowLog.d(tag, "onStart: launch task");
        this.task = requester.launch();
    }

    @NonNull
    @Override
    Task load() {
        return new Task() {
            @Override
            public Object exec(Object o) throws Exception {
                return ((CoreTask.ResultHolder) task.get()).result;
            }
        };
    }

    @Override
    boolean consume(@Nullable Object o) {
        // Only null is consumed, which abandons the run; a non-null value is refused.
        if (o == null) {
            moveTo(IdleState.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    void onSuccess(CoreTask task, Object result) {
        super.onSuccess(task, result);
        // Completions from a CoreTask other than the one this state launched are ignored, so an
        // older run cannot change the state.
        if (task != this.task) {
            return;
        }
        // Null goes to IdleState because LoadedState refuses a null result.
        if (result != null) {
            moveTo(LoadedState.class, result);
        } else {
            moveTo(IdleState.class);
        }
    }

    @Override
    void onFailure(CoreTask task, Throwable e) {
        super.onFailure(task, e);
        if (task != this.task) {
            return;
        }
        moveTo(IdleState.class);
    }
}
