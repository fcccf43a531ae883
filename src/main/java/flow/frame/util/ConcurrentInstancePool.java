package flow.frame.util;

import android.support.annotation.NonNull;

import flow.frame.util.callback.ResultCallback;

/**
 * Desc 应用于并发情景,使用不需要提供同步声明;<p/>
 * 扩展自{@link InstancePool} when you use SubClass Instance in a concurrent situation, i recommend that you should
 * use this class instead of {@link InstancePool} for synchronization
 *
 */
public class ConcurrentInstancePool<Type extends InstancePool.AbsRecyclableItem> extends InstancePool<Type> {

    public ConcurrentInstancePool(@NonNull Class<? extends Type> type) {
        super(type);
    }

    public ConcurrentInstancePool(@NonNull ResultCallback<Void, Type> creator) {
        super(creator);
    }

    public ConcurrentInstancePool(@NonNull ResultCallback<Void, Type> creator, int initCapacity) {
        super(creator, initCapacity);
    }

    @Override
    @NonNull
    public synchronized Type obtain() {
        // Synchronized on the pool so concurrent obtain and recycle calls cannot hand out or store
        // the same item twice.
        return super.obtain();
    }

    @Override
    /*default*/ synchronized void recycle(Type recyclableItem) {
        super.recycle(recyclableItem);
    }
}
