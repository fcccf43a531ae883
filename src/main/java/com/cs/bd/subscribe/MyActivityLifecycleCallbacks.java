/*
 * Reacts to activity lifecycle events to drive subscription and ad handling. On creation it
 * notifies SubscribeHelper when the activity is ProxyBillingActivity, rebuilds the activity's
 * class name under the app's own package and passes it to SubscribeManager's hanldeAdLoad. On
 * resume it asks SubscribeManager to finish the activity when its class string matches the
 * EmptyActivity literal. The other callbacks do nothing.
 */
package com.cs.bd.subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.ProxyBillingActivity;
import com.cs.bd.subscribe.util.Logger;

public class MyActivityLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {
    private Context mContext;

    public MyActivityLifecycleCallbacks(Context context) {
        this.mContext = context;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        if(activity.getClass().equals(ProxyBillingActivity.class)){
            SubscribeHelper.onShowGpStoreDialog();
        }
        String currentActivity = "" + activity.getClass();
        // Class.toString gives "class com.x.ui.MainActivity"; the substring from the last dot
        // keeps ".MainActivity", so with package com.my.app the result is "class
        // com.my.app.MainActivity", keeping the "class " prefix but replacing the real package.
        currentActivity = "class " + mContext.getPackageName() + currentActivity.substring(currentActivity.lastIndexOf('.'));
        Logger.e("onActivityCreated currentActivity-> " + currentActivity);
        SubscribeManager.getInstance(mContext).hanldeAdLoad(mContext, currentActivity);
    }

    public void onActivityResumed(Activity activity) {
        String current = "" + activity.getClass();
        current = current.trim();
        // com.cs.bd.subscribe.activity.EmptyActivity
        boolean isGray = "class com.cs.bd.subscribe.activity.EmptyActivity".contains(current);
        if (isGray){
            SubscribeManager.getInstance(mContext).finishEmptyActivity(mContext);

        }
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }
}
