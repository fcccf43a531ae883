/*
 * Fans a single interface call out to a list of targets through one dynamic proxy built at
 * construction. Callers pass getProxy's object to code that expects the interface and register
 * receivers with add. The handler reads the same copy-on-write list, so add or clear during a
 * dispatch does not disturb a loop already running, because that loop works over a snapshot.
 */
package flow.frame.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A java.lang.reflect.Proxy of one interface that forwards each call to every added target, in
 * the order they were added. After {@link #clear()} calls reach no target. Calls return the last
 * target's result, or null when there is no target.
 */
public class MultiProxy {

    public static MultiProxy newInstance(Class interfaceClass) {
        return new MultiProxy(interfaceClass);
    }

    private final List<Object> mTargets = new CopyOnWriteArrayList<>();
    private final Object mProxy;

    private MultiProxy(Class interfaceClass) {
        mProxy = Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only equals, hashCode and toString are declared by Object and reach
                        // here. The proxy answers them itself rather than forwarding them, so
                        // identity comparison and hashing stay the same whatever targets are
                        // added.
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return "MultiProxy" + mTargets;
                            }
                        }
                        Object result = null;
                        for (Object target : mTargets) {
                            try {
                                result = method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                // Rethrows the target's own exception so callers see it as if
                                // thrown directly, and the remaining targets are skipped.
                                throw e.getCause();
                            }
                        }
                        return result;
                    }
                });
    }

    public void add(Object target) {
        mTargets.add(target);
    }

    public Object getProxy() {
        return mProxy;
    }

    public void clear() {
        mTargets.clear();
    }
}
