/*
 * Chain step that always yields the same action and remembers its result across proceed calls
 * until clear. The first caller runs the action under the chain's lock, with a double check on the
 * volatile field. The outcome is kept only when it is non-null and accepted by cacheIf; otherwise
 * null is stored and the next call runs the action again.
 */
package com.cs.bd.luckydog.core.http;

import flow.frame.util.callback.ResultCallback;

public class CacheableChain<Result> extends MergeAction.AbsChain<Object> {
    private final AbsAction<Result> action;
    private volatile Object result;
    private ResultCallback<Result, Boolean> mCacheIf;

    public CacheableChain(AbsAction<Result> action) {
        this.action = action;
    }

    @Override
    public AbsAction genNext(Object last) throws Exception {
        return action;
    }

    public void clear() {
        result = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object proceed(AbsAction action) throws Exception {
        Object result = this.result;
        if (result == null) {
            synchronized (this) {
                result = this.result;
                if (result == null) {
                    result = super.proceed(action);
                    // E.g. if the callback returns false, the field becomes null but the fresh
                    // result is still returned to this caller.
                    this.result = result != null && cacheIf((Result) result)
                            ? result
                            : null;
                }
            }
        }
        return result;
    }

    public CacheableChain<Result> setCacheIf(ResultCallback<Result, Boolean> cacheIf) {
        mCacheIf = cacheIf;
        return this;
    }

    protected boolean cacheIf(Result result) {
        if (mCacheIf != null) {
            // Boolean.TRUE.equals treats a null answer from the callback as false. With no
            // callback set, every non-null result is kept.
            return Boolean.TRUE.equals(mCacheIf.onCall(result));
        }
        return true;
    }
}
