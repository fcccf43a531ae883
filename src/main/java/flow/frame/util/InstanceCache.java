/*
 * Lazily creates one instance per type-and-params key and caches it for reuse. On a miss, the
 * optional constructor callback builds the instance, falling back to the no-arg constructor, then
 * the optional init callback runs and the result is stored. Synchronized mode uses a
 * ConcurrentHashMap with double-checked locking on the map, so each key is created once; plain
 * mode uses a HashMap without locking. The setters return this for chaining and affect only keys
 * created afterwards.
 */
package flow.frame.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ParamsCallback;
import flow.frame.util.callback.ParamsResultCallback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;
import flow.frame.util.callback.SimpleParamsCallback;
import flow.frame.util.callback.SimpleParamsResultCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实例缓存<br/>
 *
 *
 */

public class InstanceCache<Type, Params> {

    public static final String TAG ="InstanceCache";
    private final boolean needSync;
    private final Map<String, Type> map;
    private ParamsResultCallback<Class<? extends Type>, Params, Type> constructor;
    private ParamsCallback<Type, Params> initCallback;

    public InstanceCache() {
        this(true);
    }

    /**
     * @param needSync true:多线程模式
     */
    public InstanceCache(boolean needSync) {
        this.needSync = needSync;
        map = needSync ? new ConcurrentHashMap<String, Type>() : new HashMap<String, Type>();
    }

    public <T extends Type> T get(Class<T> type) {
        return get(type, null);
    }

    /**
     * 获取实例<br/>
     *
     * <strong>注：实例不存在时会根据 {@link InstanceCache#constructor} 和 {@link InstanceCache#initCallback}和是否设置同步模式 创建实例</strong>
     *
     * @param type 实例类型
     * @param params 参数
     * @return 实例
     */
    @NonNull
    public <T extends Type> T get(Class<T> type, @Nullable Params params) {
        try {
            return (T) doGet(type, params);
        } catch (Throwable t) {
            // Any failure, including reflective or callback exceptions, is rethrown as an
            // unchecked IllegalStateException, so callers never receive a half-built result.
            throw new IllegalStateException(t);
        }
    }

    private String calcKey(Class<? extends Type> type, @Nullable Params params) {
        // Key example: type com.a.Foo with Integer params 5 gives "com.a.Foo_java.lang.Integer_5",
        // and null params give "com.a.Foo_". Params are told apart by class and toString, so equal
        // text means a shared instance.
        String sType = type != null ? type.getCanonicalName() : "instance";
        String sParams = params != null ? (params.getClass().getCanonicalName() + "_" + params) : "";
        return sType + "_" + sParams;
    }

    @NonNull
    private Type doGet(Class<? extends Type> type, @Nullable Params params) throws Throwable {
        String key = calcKey(type, params);
        Type instance = map.get(key);
        if (instance == null) {
            if (needSync) {
                synchronized (map) {
                    // Re-read under the lock, because another thread may have created the instance
                    // between the first lookup and acquiring the lock.
                    instance = map.get(key);
                    if (instance == null) {
                        instance = createAndCache(type, params, key);
                    }
                }
            } else {
                instance = createAndCache(type, params, key);
            }
        }
        return instance;
    }

    private Type createAndCache(Class<? extends Type> type, @Nullable Params params, String key) throws Throwable {
        Type instance;
        instance = SimpleParamsResultCallback.call(constructor, type, params);
        if (instance == null) {
            // Reached when no constructor is set or it returns null; requires an accessible no-arg
            // constructor.
            instance = type.newInstance();
        }
        // The init callback runs before put, so readers of the map only see initialised instances;
        // if it throws, nothing is cached and the next get retries.
        SimpleParamsCallback.call(initCallback, instance, params);
        map.put(key, instance);
        return instance;
    }

    /**
     * 遍历实例<br/>
     *
     * @param callback 遍历回调
     */
    public void forEach(@Nullable Callback<Type> callback) {
        if (callback == null || map.isEmpty()) {
            return;
        }
        // In synchronized mode, iteration holds the lock so no new instance is added mid-loop. In
        // plain mode, a callback that creates a new entry would make the HashMap iterator throw
        // ConcurrentModificationException.
        if (needSync) {
            synchronized (map) {
                Collection<Type> values = map.values();
                for (Type instance : values) {
                    callback.onCall(instance);
                }
            }
        } else {
            Collection<Type> values = map.values();
            for (Type instance : values) {
                callback.onCall(instance);
            }
        }
    }

    /**
     * 设置构造器<br/>
     *
     * @param constructor 不带参数的构造器
     */
    public InstanceCache<Type, Params> setConstructor(final ResultCallback<Class<? extends Type>, Type> constructor) {
        // Adapts the one-argument form by ignoring params; params still take part in the cache
        // key.
        this.constructor = constructor == null ? null : new ParamsResultCallback<Class<? extends Type>, Params, Type>() {
            @Override
            public Type onCall(Class<? extends Type> in, Params inSec) {
                return constructor.onCall(in);
            }
        };
        return this;
    }

    /**
     * 设置构造器<br/>
     *
     * @param constructor 带参数的构造器
     */
    public InstanceCache<Type, Params> setConstructor(ParamsResultCallback<Class<? extends Type>, Params, Type> constructor) {
        this.constructor = constructor;
        return this;
    }

    /**
     * 设置初始化方法<br/>
     *
     * @param initCallback 初始化方法
     */
    public InstanceCache<Type, Params> setInitCallback(ParamsCallback<Type, Params> initCallback) {
        this.initCallback = initCallback;
        return this;
    }
    /**
     * 设置初始化方法<br/>
     *
     * @param initCallback 初始化方法
     */
    public InstanceCache<Type, Params> setInitCallback(final Callback<Type> initCallback) {
        // Adapts the one-argument form to the two-argument slot, dropping params when calling
        // back.
        this.initCallback = initCallback == null ? null : new ParamsCallback<Type, Params>() {
            @Override
            public void onCall(Type in, Params inSec) {
                SimpleCallback.call(initCallback, in);
            }
        };
        return this;
    }
}
