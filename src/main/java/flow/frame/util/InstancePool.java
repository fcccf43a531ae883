/*
 * Keeps recycled objects for reuse: obtain hands out a pooled item or builds a new one. An item's
 * recycle() clears it and returns it to the pool that created it. Each item learns its owner
 * through mPool, which is set whenever this pool constructs it.
 */
package flow.frame.util;

import android.support.annotation.NonNull;

import flow.frame.util.callback.ResultCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * 实例池<br/>
 *
 * <strong>注：目前适合轻量非频繁使用场景<strong/>
 *
 *
 */

public class InstancePool<Type extends InstancePool.AbsRecyclableItem> {

    public static final int DEF_PREF_FILL = 2;
    private final ResultCallback<Void, Type> constructor;
    private final List<Type> pool;

    public InstancePool(@NonNull final Class<? extends Type> clazz) {
        this(new ResultCallback<Void, Type>() {
            @Override
            public Type onCall(Void in) {
                try {
                    // Requires the class to have an accessible no-arg constructor.
                    return clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Failed to create instance of " + clazz + " by using reflection");
                }
            }
        }, DEF_PREF_FILL);
    }

    public InstancePool(@NonNull ResultCallback<Void, Type> callback) {
        this(callback, DEF_PREF_FILL);
    }

    /**
     * @param constructor 实例构造器
     * @param preFill 初始化实例的数量
     */
    public InstancePool(@NonNull final ResultCallback<Void, Type> constructor, int preFill) {
        this.constructor = constructor;
        pool = new LinkedList<>();
        for (int i = 0; i < preFill; i++) {
            // Prefilled items go through recycle, so clear() runs on each one before it sits in
            // the pool.
            createItem().recycle();
        }
    }

    /**
     * 获取实例<br/>
     *
     * @return 实例
     */
    @NonNull
    public Type obtain() {
        if (pool.size() > 0) {
            // Items are taken from the front while recycle appends at the back, so they are reused
            // in FIFO order.
            return pool.remove(0);
        }
        return createItem();
    }

    private Type createItem() {
        Type ret;
        ret = constructor.onCall(null);
        ret.mPool = this;
        return ret;
    }

    void recycle(Type obj) {
        // Recycling the same object twice is ignored, so obtain cannot hand it out twice; the
        // check scans the whole list using equals.
        if (pool.contains(obj)) {
            return;
        }
        obj.clear();
        pool.add(obj);
    }

    public static abstract class AbsRecyclableItem {

        InstancePool mPool;

        /**
         * 归还实例到所属实例池<br/>
         */
        public final void recycle() {
            mPool.recycle(this);
        }

        /**
         * 清除数据<br/>
         */
        public void clear() {
        }
    }
}
