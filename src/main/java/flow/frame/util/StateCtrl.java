/*
 * Runs a state machine in which one State object is current at a time. States come from an
 * InstanceCache by class, and its init callback binds each state to this controller before the
 * state's onCreate. start() enters the first state. moveTo() stops the current state, fetches the
 * next one, starts it and tells the listener. States may call moveTo() from their own hooks, so
 * both entry methods check whether a nested move already happened.
 */
package flow.frame.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ParamsCallback;
import flow.frame.util.callback.ResultCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class StateCtrl<T extends StateCtrl.State> {

    protected volatile T cur;
    private final InstanceCache<T, Void> cache;

    private volatile Listener listener;
    /**
     * Bumped by every moveTo(); an outer move compares its stamp to spot a nested move made during
     * cache.get().
     */
    private int moves;

    public StateCtrl() {
        this(null, null);
    }

    public StateCtrl(@Nullable final ResultCallback<Class<? extends T>, T> constructor) {
        this(constructor, null);
    }

    public StateCtrl(final @Nullable Callback<T> initCallback) {
        this(null, initCallback);
    }

    public StateCtrl(@Nullable ResultCallback<Class<? extends T>, T> constructor,
                     final @Nullable Callback<T> initCallback) {
        cache = createCache();
        cache.setConstructor(constructor);
        // ctrl is set before onCreate() so a state's onCreate() can already call moveTo().
        cache.setInitCallback(new ParamsCallback<T, Void>() {
            @Override
            public void onCall(final T t, Void aVoid) {
                t.ctrl = StateCtrl.this;
                initState(t);
                if (initCallback != null)
                    initCallback.onCall(t);
                t.onCreate();
            }
        });
    }

    protected InstanceCache<T, Void> createCache() {
        return new InstanceCache<>(false);
    }

    public T getCurrent() {
        return cur;
    }

    protected void initState(T s) {
    }

    public StateCtrl<T> setListener(Listener l) {
        listener = l;
        return this;
    }

    public <E extends T> E start(Class<E> state) {
        return start(state, null);
    }

    public <E extends T> E start(Class<E> state, @Nullable Object params) {
        if (cur != null)
            throw new IllegalStateException("method start() could only be called once");
        // A nested moveTo() from onCreate() sets cur, and the check below then returns that state
        // instead of starting this one.
        T first = cache.get(state);
        // onCreate of the first state may already have moved on to another state.
        if (cur != null)
            return (E) cur;
        cur = first;
        cur.onStart(params);
        Listener l = listener;
        if (l != null)
            l.onStateChanged(null, state);
        return (E) cur;
    }

    public <E extends T> E moveTo(Class<E> nextState) {
        return moveTo(nextState, null);
    }

    public <E extends T> E moveTo(Class<E> nextState, @Nullable Object params) {
        T prev = cur;
        Class old = prev == null ? null : prev.getClass();
        // A set nextState means this state is already being left, so a moveTo() made from inside
        // onStop() does not run onStop() a second time.
        if (prev != null && prev.nextState == null) {
            prev.nextState = nextState;
            prev.onStop();
        }
        // Trace: the outer moveTo(A) takes stamp 5; if A's onCreate() calls moveTo(B), moves
        // becomes 6 and B becomes current; the outer call sees 5 != 6 and returns B without
        // starting A.
        int stamp = ++moves;
        T next = cache.get(nextState);
        // onCreate of the entered state may already have moved on to another state.
        if (stamp != moves)
            return (E) cur;
        cur = next;
        // prevState is null when moveTo() runs before start().
        cur.prevState = old;
        cur.nextState = null;
        cur.onStart(params);
        Listener l = listener;
        if (l != null)
            l.onStateChanged(old, nextState);
        return (E) cur;
    }

    public static abstract class State {

        protected volatile Class prevState;
        protected volatile Class nextState;
        protected StateCtrl ctrl;

        protected <T extends State> T moveTo(Class<T> nextState) {
            return (T) ctrl.moveTo(nextState);
        }

        protected <T extends State> T moveTo(Class<T> nextState, @Nullable Object params) {
            return (T) ctrl.moveTo(nextState, params);
        }

        public Class getPrevState() {
            return prevState;
        }

        public Class getNextState() {
            return nextState;
        }

        public void onCreate() {
        }

        public void onStart(@Nullable Object params) {
        }

        public void onStop() {
        }
    }

    public static abstract class CountState extends State {

        /**
         * Counts onStart() calls on this object; callers can save getStartStamp() and compare
         * later to see whether the state was started again since.
         */
        private final AtomicInteger count = new AtomicInteger();

        public int getStartStamp() {
            return count.get();
        }

        @Override
        public void onStart(@Nullable Object params) {
            super.onStart(params);
            count.incrementAndGet();
        }
    }

    public interface Listener {
        /**
         * cur is never null here, since both callers pass the class that was just entered.
         */
        void onStateChanged(@Nullable Class old, @NonNull Class cur);
    }
}
