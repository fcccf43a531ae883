/*
 * Wraps a Task so that a non-null result accepted by the predicate is kept and returned by later
 * exec calls, whatever params they pass, without running the wrapped task again. Threads that miss
 * the cache are serialized on this object. clear drops the value so the next exec runs the task
 * again.
 */
package flow.frame.async;

import android.support.annotation.Nullable;

import flow.frame.util.callback.ResultCallback;

import java.util.concurrent.atomic.AtomicReference;

public class CacheableTask<Params, Result> extends Task<Params, Result> {

    private final AtomicReference<Result> holder = new AtomicReference<>();
    private final Task<Params, Result> task;
    private final ResultCallback<Result, Boolean> cacheIf;

    public CacheableTask(Task<Params, Result> task, @Nullable ResultCallback<Result, Boolean> cacheIf) {
        this.task = task;
        this.cacheIf = cacheIf;
    }

    public void clear() {
        holder.set(null);
    }

    @Nullable
    public Result get() {
        return holder.get();
    }

    @Override
    public Result exec(Params params) throws Exception {
        Result result = holder.get();
        // Rechecked under the lock so a waiting thread reuses a value cached meanwhile; an
        // uncached result leaves the holder null, so each waiting thread then runs the task
        // itself.
        if (result == null) {
            synchronized (this) {
                result = holder.get();
                if (result == null) {
                    result = task.exec(params);
                    holder.set(result != null && cacheIf(result) ? result : null);
                    this.notifyAll();
                }
            }
        }
        return result;
    }

    /**
     * With no predicate, any non-null result is cached; a predicate that returns null counts as
     * false.
     */
    protected boolean cacheIf(Result result) {
        if (cacheIf != null) {
            return Boolean.TRUE.equals(cacheIf.onCall(result));
        } else {
            return result != null;
        }
    }
}
