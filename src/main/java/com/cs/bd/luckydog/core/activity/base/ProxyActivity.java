/*
 * Abstract activity that hands proxy lookup to a ProxyActivityHelper built with itself as host.
 * The activity itself serves as both the host activity and the resource context.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.activity.AbsProxyActivity;
import flow.frame.activity.ActivityProxy;
import flow.frame.activity.ProxyActivityHelper;

public abstract class ProxyActivity extends AbsProxyActivity implements ProxyActivityHelper.ProxyHost {

    public static final String TAG = "ProxyActivity";

    /**
     * Built during field initialization, so it exists before any lifecycle callback. The true flag
     * is passed to the helper as is.
     */
    private ProxyActivityHelper mHelper = new ProxyActivityHelper(this, true);

    @NonNull
    @Override
    public ActivityProxy getProxy() {
        return mHelper.getProxy();
    }

    @Override
    public boolean hasProxy() {
        return mHelper.hasProxy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getResContext() {
        return this;
    }

    @Override
    public ActivityProxy onCreateProxy() {
        // Returns null here, so whether a proxy exists is left to the helper and to any override
        // of this method.
        return null;
    }

}
