/*
 * Finds the Android host component (Application, Activity or Service) behind a context or view.
 * getHostContext checks the context itself and then at most two levels of ContextWrapper base
 * contexts, and getApplication reaches the application object through that host. getActivity(View)
 * climbs the parent chain and calls getActivity(Context) on each view's context. Both getIntent
 * overloads return the intent of whichever activity those lookups find, or null.
 */
package flow.frame.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

public class ContextUtil {
    public static final String TAG = "ContextUtil";

    @Nullable
    public static Application getApplication(Context context) {
        // Going through the host first means a context wrapped more than two levels deep yields
        // null rather than an application.
        Context hostContext = getHostContext(context);
        Context appContext = hostContext != null ? hostContext.getApplicationContext() : null;
        // The instanceof check also turns a null application context into null.
        return appContext instanceof Application ? (Application) appContext : null;
    }

    /**
     * 获取宿主Context
     * 传入宿主的Context，或者最多两层ContextWrapper包装的宿主Context都能得到
     *
     * @param context what you have
     * @return null if host is not found return Host Context such Activity/Appliction/Service
     */
    @Nullable
    public static Context getHostContext(Context context) {
        Context result = null;
        try {
            if (context instanceof Application
                    || context instanceof Activity
                    || context instanceof Service) {
                result = context;
            }
        } catch (Throwable throwable) {
            FlowLog.d(TAG, "getHostContext-> 获取HostContext时发生异常", throwable);
        }

        // Runs only when the context is not itself a host; an Activity is also a ContextWrapper
        // but is returned above without unwrapping.
        if (result == null && (context instanceof ContextWrapper)) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Application
                    || baseContext instanceof Activity
                    || baseContext instanceof Service) {
                result = baseContext;
            }
            // Second and last unwrapping level: a wrapper around a wrapper around an Activity
            // resolves here, while a third layer gives null.
            if (result == null && (baseContext instanceof ContextWrapper)) {
                Context baseBaseContext = ((ContextWrapper) baseContext).getBaseContext();
                if (baseBaseContext instanceof Application
                        || baseBaseContext instanceof Activity
                        || baseBaseContext instanceof Service) {
                    result = baseBaseContext;
                }
            }
        }

        return result;
    }

    /**
     * Only a direct Activity instance is returned, so a wrapped activity context gives null here,
     * unlike getHostContext.
     */
    public static Activity getActivity(Context context) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        return activity;
    }

    /**
     * 会递归到顶层，保证最大可能的一定能找到Activity
     */
    @Nullable
    public static Activity getActivity(View view) {
        Activity activity = null;
        // Checks each view's context from the given view upward, stopping at the first activity or
        // when the parent is not a View, which leaves null.
        while (view != null) {
            activity = getActivity(view.getContext());
            if (activity != null) {
                break;
            } else if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
        }

        return activity;
    }

    @Nullable
    public static Intent getIntent(Context context) {
        // Uses the context overload, so a wrapped activity context yields a null intent.
        Activity activity = getActivity(context);
        return activity != null ? activity.getIntent() : null;
    }

    @Nullable
    public static Intent getIntent(View view) {
        Activity activity = getActivity(view);
        return activity != null ? activity.getIntent() : null;
    }
}
