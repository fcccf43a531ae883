/*
 * Chooses a broadcast backend for each call: the local flag selects a LocalBroadcastManager
 * wrapper, otherwise a wrapper over the application Context. Each backend is a lazily created,
 * process-wide singleton, and the first Context passed in fixes its application context. Wrapper
 * gives both the same register, unregister and send calls, and send(String) wraps an action in a
 * bare Intent. createFilter builds the IntentFilter that BaseReceiver uses from a list of actions.
 */
package flow.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import flow.frame.util.DataUtil;

/**
 * Desc 判断是否是本地广播{@link LocalBroadcastManager}或全局广播{@link Context#registerReceiver(BroadcastReceiver, IntentFilter)}
 * 来决定使用哪个广播管理器进行广播的注册与发送
 *
 */
public class BroadcastUtil {

    public static Wrapper get(Context context, boolean local) {
        // The singletons depend only on the flag, so after first creation the context argument is
        // ignored for that backend.
        return local ? LocalWrapper.getInstance(context) : GlobalManager.getInstance(context);
    }

    private static class LocalWrapper extends Wrapper {
        /**
         * Double-checked locking: volatile makes sure a thread that sees a non-null instance also
         * sees its mgr field fully assigned.
         */
        private static volatile LocalWrapper instance;

        public static LocalWrapper getInstance(Context context) {
            if (instance == null) {
                synchronized (LocalWrapper.class) {
                    if (instance == null) {
                        instance = new LocalWrapper(context);
                    }
                }
            }
            return instance;
        }

        private LocalBroadcastManager mgr;

        LocalWrapper(Context context) {
            super(context);
            // LocalBroadcastManager delivers intents only to receivers registered in this process
            // through the same manager.
            mgr = LocalBroadcastManager.getInstance(context.getApplicationContext());
        }

        @Override
        public void register(BroadcastReceiver receiver, IntentFilter filter) {
            mgr.registerReceiver(receiver, filter);
        }

        @Override
        public void unregister(BroadcastReceiver receiver) {
            mgr.unregisterReceiver(receiver);
        }

        @Override
        public void send(Intent intent) {
            mgr.sendBroadcast(intent);
        }
    }

    private static class GlobalManager extends Wrapper {
        private static volatile GlobalManager instance;

        public static GlobalManager getInstance(Context context) {
            if (instance == null) {
                synchronized (GlobalManager.class) {
                    if (instance == null) {
                        instance = new GlobalManager(context);
                    }
                }
            }
            return instance;
        }

        private GlobalManager(Context context) {
            super(context);
        }

        @Override
        public void register(BroadcastReceiver receiver, IntentFilter filter) {
            // Registers on the application context, so the receiver lives until unregistered here
            // rather than with any Activity; unregister must go through this same wrapper.
            mContext.registerReceiver(receiver, filter);
        }

        @Override
        public void unregister(BroadcastReceiver receiver) {
            mContext.unregisterReceiver(receiver);
        }

        @Override
        public void send(Intent intent) {
            mContext.sendBroadcast(intent);
        }
    }

    public static IntentFilter createFilter(String... actions) {
        // Fails before building anything when DataUtil.isEmpty reports the actions array empty,
        // for example createFilter() called with no arguments.
        if (DataUtil.isEmpty(actions)) throw new IllegalArgumentException();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    public static abstract class Wrapper {
        protected final Context mContext;

        Wrapper(Context context) {
            // Only the application context is kept, so a singleton created from an Activity does
            // not hold that Activity.
            mContext = context.getApplicationContext();
        }

        public abstract void register(BroadcastReceiver receiver, IntentFilter filter);

        public abstract void unregister(BroadcastReceiver receiver);

        public void send(String action) {
            // The Intent carries only the action; callers needing extras or a component must use
            // send(Intent).
            send(new Intent(action));
        }

        public abstract void send(Intent intent);
    }
}
