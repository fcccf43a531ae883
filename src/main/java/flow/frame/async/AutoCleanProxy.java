/*
 * Ties a MultiProxy built for a given class to a lifecycle, so the proxy's targets are cleared
 * when that lifecycle calls onClear. The factories build the MultiProxy and then pick a
 * constructor. One constructor registers with an ILifeCycle; the other observes a LifecycleOwner's
 * Lifecycle. Callers pass targets to add and use the returned object in their place.
 */
package flow.frame.async;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.util.MultiProxy;
import flow.frame.util.callback.Callback;

public class AutoCleanProxy extends ClearLifeCycle {
    public static final String TAG = "AutoCleanProxy";

    public static AutoCleanProxy newCallback(@NonNull ILifeCycle lifeCycle) {
        return newInstance(Callback.class, lifeCycle);
    }

    public static AutoCleanProxy newInstance(Class clazz, @NonNull ILifeCycle lifeCycle) {
        MultiProxy proxy = MultiProxy.newInstance(clazz);
        return new AutoCleanProxy(proxy, lifeCycle);
    }

    public static AutoCleanProxy newCallback(@NonNull LifecycleOwner owner) {
        return newInstance(Callback.class, owner);
    }

    public static AutoCleanProxy newInstance(Class clazz, @NonNull LifecycleOwner owner) {
        MultiProxy proxy = MultiProxy.newInstance(clazz);
        return new AutoCleanProxy(proxy, owner);
    }

    public MultiProxy getProxy() {
        return proxy;
    }

    private final MultiProxy proxy;

    private AutoCleanProxy(MultiProxy proxy, @NonNull ILifeCycle lifeCycle) {
        this.proxy = proxy;
        lifeCycle.register(this);
    }

    private AutoCleanProxy(MultiProxy proxy, @NonNull LifecycleOwner owner) {
        this.proxy = proxy;
        owner.getLifecycle().addObserver(asObserver());
    }

    @Override
    public void onClear() {
        clear();
    }

    /**
     * Registers the target with the MultiProxy and returns getProxy() under an unchecked cast to
     * T, so a type mismatch only shows up where the caller uses the result.
     */
    public <T> T add(T target) {
        proxy.add(target);
        return (T) proxy.getProxy();
    }

    public void clear() {
        proxy.clear();
    }
}
