/*
 * Caches the Google advertising id for one instance and fetches it on a background thread the
 * first time it is asked for. Until the fetch has stored an id, getAdvertisingId returns
 * UNABLE_RETRIEVED immediately, so only a later call sees the real id. Both fields are volatile so
 * that values written by the worker thread are seen by callers.
 */
package com.cs.bd.subscribe.util.gp;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.subscribe.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google 广告id：不能在主线程获取，异步获取一次后缓存；未获取到时返回 "UnableRetrieved"
 */
public class GAId {

    public static final String UNABLE_RETRIEVED = "UnableRetrieved";

    private final Context mContext;
    private volatile String mAdvertisingId;
    private volatile boolean mFetching;

    public GAId(Context context) {
        // The application context is kept when there is one, so the instance does not hold a
        // shorter-lived context such as an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getAdvertisingId() {
        if (!TextUtils.isEmpty(mAdvertisingId)) {
            return mAdvertisingId;
        }
        // A new thread starts only while no fetch is flagged as running. The flag is cleared in
        // finally, so a failed lookup or one that returns null lets the next call try again.
        if (!mFetching) {
            mFetching = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getAdvertisingIdInfo blocks while it talks to Google Play services,
                        // which is why it runs here and not on the caller's thread.
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                        if (info != null) {
                            mAdvertisingId = info.getId();
                        }
                    } catch (Throwable t) {
                        Logger.e("SubscribeSdk", t);
                    } finally {
                        mFetching = false;
                    }
                }
            }).start();
        }
        // Returned both while the fetch runs and after a fetch that failed.
        return UNABLE_RETRIEVED;
    }
}
