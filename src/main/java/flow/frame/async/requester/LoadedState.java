/*
 * Caches a finished non-null result and serves it without rerunning the task until consume returns
 * the requester to idle.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.async.Task;

/**
 * 已加载状态，持有加载结果
 */
public class LoadedState extends TaskState {
    public static final String TAG = "LoadedState";

    private Object result;

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        // LoadingState moves here only with a non-null result, so a null is treated as a state
        // error.
        if (data == null) {
            throw new IllegalStateException();
        }
        this.result = data;
    }

    @Override
    Object get() {
        return result;
    }

    @NonNull
    @Override
    Task load() {
        return Task.from(result);
    }

    @Override
    public boolean consume(@Nullable Object para) {
        // Null always clears the cache; a value clears it only when it equals the cached result,
        // otherwise the cache is kept and false is returned.
        if (para == null || para.equals(result)) {
            moveTo(IdleState.class);
            return true;
        } else {
            return false;
        }
    }
}
