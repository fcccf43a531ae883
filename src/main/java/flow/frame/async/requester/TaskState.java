/*
 * Base for the requester's states. It holds the owning requester and a log tag, both filled in by
 * TaskRequester, plus default behaviour that subclasses override.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.util.FlowLog;
import flow.frame.util.StateCtrl;

/**
 * 任务请求者各状态的基类
 */
public abstract class TaskState extends StateCtrl.State {
    /*package*/ TaskRequester requester;
    /*package*/ String tag = getClass().getSimpleName();

    @Override
    public void onStart(@Nullable Object parameter) {
        super.onStart(parameter);
        FlowLog.d(tag, "onStart: ", parameter);
    }

    @NonNull
    abstract Task load();

    /*package*/ boolean consume(@Nullable Object parameter) {
        // The default accepts any value and stays in the current state, which is how IdleState
        // answers consume.
        FlowLog.d(tag, "consume: 触发消耗：", parameter);
        return true;
    }

    /*package*/ void onSuccess(CoreTask task, Object result) {
        // The completion hooks only log here; LoadingState is the state that reacts to them.
        FlowLog.d(tag, "onSuccess: ", result);
    }

    /*package*/ void onFailure(CoreTask task, Throwable e) {
        FlowLog.d(tag, "onFailure: ", e);
    }

    @Nullable
    /*package*/ Object get() {
        return null;
    }
}
