/*
 * Abstracts starting activities through ActivityProxy classes: findProxy may return null,
 * newIntent builds an intent for a proxy class, and the start methods launch it.
 */
package flow.frame.lib;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import flow.frame.activity.ActivityProxy;

public interface IActivityLauncher {
    @Nullable
    Class<? extends ActivityProxy> findProxy(Context context);

    void startActivity(Context context, Intent intent);

    void startActivityForResult(Context context, Intent intent, int request);

    Intent newIntent(Context context, Class<? extends ActivityProxy> clazz);
}
