/*
 * A singleton that starts screens through the proxy-activity scheme. Intents target
 * LuckyDogActivity as the host and carry the requested class for ProxyActivityHelper. findProxy
 * reads back which proxy a hosting activity is running.
 */
package flow.frame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.ProxyActivityHelper;

public class ActivityLauncher implements IActivityLauncher {

    public static final String TAG = "ActivityLauncher";

    private static volatile ActivityLauncher instance;

    private ActivityLauncher() {
    }

    public static ActivityLauncher getInstance() {
        if (instance == null) {
            synchronized (ActivityLauncher.class) {
                if (instance == null) {
                    instance = new ActivityLauncher();
                }
            }
        }
        return instance;
    }

    @Override
    public Intent newIntent(Context context, Class activityClass) {
        // The returned intent opens LuckyDogActivity, which hosts activityClass as its proxy.
        return ProxyActivityHelper.newProxyIntent(LuckyDogActivity.class, context, activityClass);
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        // Only an Activity can receive a result, so any other context starts nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    @Nullable
    public Class<? extends ActivityProxy> findProxy(Context context) {
        // Returns null for any context that is not a LuckyDogActivity host.
        if (context instanceof LuckyDogActivity) {
            return (Class<? extends ActivityProxy>) ((LuckyDogActivity) context).getProxy().getClass();
        }
        return null;
    }
}
