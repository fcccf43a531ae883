/*
 * Runs no request of its own. Instead it runs an ordered list of chain steps, each producing an
 * action from the previous step's result and then running it. Each step's result is stored in a
 * MergedResult keyed by that action's class. The subclass builds the final value from that map in
 * prepareResult. Steps are added with the merge overloads: plain ones as SimpleChain, cached ones
 * as CacheableChain.
 */
package com.cs.bd.luckydog.core.http;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSONBean;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public abstract class MergeAction<T> extends AbsAction<T> {
    private final ArrayList<AbsChain> mActions = new ArrayList<>();

    public MergeAction(String tag) {
        // Type is null because proceed is overridden and the base parse is never reached.
        super(tag, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T proceed() throws Exception {
        MergedResult result = new MergedResult();

        Object preResult = null;
        // Iterates over a shallow copy, so steps merged during a run do not disturb this loop.
        for (AbsChain lp : (List<AbsChain>) mActions.clone()) {
            AbsAction act = lp.genNext(preResult);
            preResult = lp.proceed(act);
            // If two steps use the same action class, the later result overwrites the earlier one
            // in the map.
            result.results.put(act.getClass(), preResult);
        }

        return prepareResult(result);
    }

    @Override
    protected Request newRequest() throws Exception {
        // Never called, because the overridden proceed does not build a request.
        return null;
    }

    protected abstract T prepareResult(MergedResult result) throws Exception;

    public MergeAction<T> merge(@NonNull AbsAction action) {
        return merge(action, false);
    }

    public MergeAction<T> merge(@NonNull AbsAction action, boolean cacheable) {
        return merge(!cacheable ? new SimpleChain(action) : new CacheableChain(action));
    }

    @SuppressWarnings("unchecked")
    public MergeAction<T> merge(@NonNull AbsAction action, @NonNull ResultCallback<T, Boolean> cacheIf) {
        return merge(new CacheableChain(action).setCacheIf(cacheIf));
    }

    public MergeAction<T> merge(AbsChain action) {
        mActions.add(action);
        return this;
    }

    public static abstract class AbsChain<Prev> {
        public abstract AbsAction genNext(Prev prev) throws Exception;

        /**
         * Default step runs the action directly. CacheableChain adds its cache around this call.
         */
        public Object proceed(AbsAction action) throws Exception {
            return action.proceed();
        }
    }

    public static class MergedResult extends JSONBean {
        @SerializedName(value = "Results")
        final Map<Class, Object> results = new HashMap<>();

        /**
         * Builds a map holding one result under the given action class.
         */
        public static MergedResult from(Class action, Object result) {
            MergedResult mr = new MergedResult();
            mr.results.put(action, result);
            return mr;
        }

        @SuppressWarnings("unchecked")
        public <T> T get(Class<? extends AbsAction<T>> action) {
            return (T) results.get(action);
        }

        @SuppressWarnings("unchecked")
        public <T> T getRaw(Class action) {
            return (T) this.results.get(action);
        }
    }
}
