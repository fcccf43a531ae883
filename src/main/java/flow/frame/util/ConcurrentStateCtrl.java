/*
 * Extends StateCtrl so that start and moveTo are synchronized on this object, and supplies an
 * InstanceCache constructed with true. getCurrent is sealed to always throw. forceGetCurrent reads
 * the cur field without taking the lock. A subclass that needs the current state should read cur
 * in its own methods synchronized on this, so the read shares the lock used by every transition.
 */
package flow.frame.util;

import android.support.annotation.Nullable;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

/**
 * Desc 并发使用情景下建议使用这个类进行状态管理;<p/>
 * <strong>当使用{@link #getCurrent()}时会抛出 {@link IllegalStateException}</strong>
 * 要想使用自己的 state, 需要自行扩展这个类,接着实现自己的接口方法; <em>{@link #forceGetCurrent()}</em>
 *
 */
public abstract class ConcurrentStateCtrl<T extends StateCtrl.State> extends StateCtrl<T> {

    public ConcurrentStateCtrl() {
        super();
    }

    public ConcurrentStateCtrl(@Nullable Callback<T> stateObserver) {
        super(stateObserver);
    }

    public ConcurrentStateCtrl(@Nullable ResultCallback<Class<? extends T>, T> stateProducer) {
        super(stateProducer);
    }

    public ConcurrentStateCtrl(@Nullable ResultCallback<Class<? extends T>, T> stateProducer, @Nullable Callback<T> stateObserver) {
        super(stateProducer, stateObserver);
    }

    @Override
    protected InstanceCache<T, Void> createCache() {
        // Overrides the cache factory so the state cache is an InstanceCache built with true
        // rather than the base class's choice.
        return new InstanceCache<>(true);
    }

    /**
     * 不允许调用此方法, 使用并发的情况下,最好是使用自己的接口,此方法不是线程安全的,
     * 无法做到精准控制; <br/>
     * 使用 {@link #forceGetCurrent()}代替;
     *
     * @throws IllegalStateException
     * @return
     */
    @Override
    final public T getCurrent() {
        // Declared final so no subclass can restore an unlocked getter; every call throws.
        throw new IllegalStateException("getCurrent() method should not be called since you've been using ConcurrentStateCtrl, you should sub class ConcurrentStateCtrl and impl you own interface, then use super.cur in synchronized body");
    }

    /**
     * 不建议使用这个方法,使用这个方法将会使你的代码变得不再同步,这将是带来潜在风险的,使用者需要扩展次类然后实现自己的接口方法,
     * 最后,在实现体中使用此方法profile;
     *
     * @return
     */
    public T forceGetCurrent() {
        // No lock is taken, so the value may be stale or replaced at once by a concurrent start or
        // moveTo unless the caller already holds this object's monitor.
        return this.cur;
    }

    @Override
    public synchronized <E extends T> E start(Class<E> stateCls, @Nullable Object arg) {
        // Locks this object, so a transition cannot interleave with another start or moveTo, or
        // with subclass methods synchronized on the same instance.
        return super.start(stateCls, arg);
    }

    @Override
    public synchronized <E extends T> E moveTo(Class<E> state, @Nullable Object arg) {
        return super.moveTo(state, arg);
    }
}
