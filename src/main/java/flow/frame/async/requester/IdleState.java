/*
 * Starting state with nothing cached: load switches to LoadingState, which launches the task as it
 * starts, and returns that state's load result.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;

import flow.frame.async.Task;
import flow.frame.util.FlowLog;

/**
 * 空闲状态，加载时切换到加载中状态
 */
public class IdleState extends TaskState {
    public static final String TAG = "IdleState";

    @NonNull
    @Override
    Task load() {
        FlowLog.d(tag, "发起加载");
        return moveTo(LoadingState.class).load();
    }
}
