/*
 * Relays Activity lifecycle changes as broadcasts and tracks, on the receiving side, which
 * Activities are currently resumed. inject registers callbacks on an Application that call send on
 * resume, pause, stop and destroy, each tagged with a path from getPath. send packs life, path,
 * fromClient and isFinishing into an Intent with ACTION and hands it to BroadcastUtil. A
 * registered ActivityLifeReceiver unpacks valid broadcasts in onReceive, and onLifeCycle adds a
 * path on resume and removes it on pause, which is what hasAnyResumed reports on.
 */
package com.cs.bd.luckydog.core.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;


import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.BroadcastUtil;
import flow.frame.util.ActivityListenerImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 用来监听 Activity 生命周期变化的广播接收器
 */
public class ActivityLifeReceiver extends BaseReceiver {

    public static final String TAG = "ActivityLifeReceiver";
    private static final String KEY_LIFE = "life";
    private static final String KEY_PATH = "path";
    private static final String KEY_FROM_CLIENT = "from_client";
    private static final String KEY_IS_FINISHING = "is_finishing";
    /**
     * Paths seen resumed and not yet paused; a synchronized set plus the volatile flag below let
     * hasAnyResumed read state written during onReceive.
     */
    private final Set<String> mResumedMap = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Set on the first valid broadcast; until then hasAnyResumed answers true.
     */
    private volatile boolean mOnceReceived;

    /**
     * 注册生命周期回调，把各个 Activity 的生命周期变化以广播形式发送出去
     */
    public static ActivityListenerImpl inject(final Application app, final boolean fromClient) {
        ActivityListenerImpl listener = new ActivityListenerImpl() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                String path = getPath(activity);
                send(app, Life.RESUME, path, fromClient, activity.isFinishing());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                String path = getPath(activity);
                send(app, Life.PAUSE, path, fromClient, activity.isFinishing());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                String path = getPath(activity);
                send(app, Life.STOPPED, path, fromClient, activity.isFinishing());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                String path = getPath(activity);
                send(app, Life.DESTROY, path, fromClient, activity.isFinishing());
            }
        };
        app.registerActivityLifecycleCallbacks(listener);
        return listener;
    }

    public ActivityLifeReceiver() {
        super(TAG, ACTION);
    }

    /**
     * 尚未收到任何广播时也视为存在处于 resume 状态的 Activity
     */
    public boolean hasAnyResumed() {
        // Example: before any broadcast this returns true; after a resume and then a pause of the
        // same path, the set is empty and the flag is set, so it returns false.
        return !mResumedMap.isEmpty() || !mOnceReceived;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A missing life extra yields -1, and a missing path is empty, so the check below drops
        // the broadcast without setting mOnceReceived.
        int life = intent.getIntExtra(KEY_LIFE, -1);
        String path = intent.getStringExtra(KEY_PATH);
        boolean fromClient = intent.getBooleanExtra(KEY_FROM_CLIENT, false);
        boolean isFinishing = intent.getBooleanExtra(KEY_IS_FINISHING, false);
        if (life >= Life.RESUME && !TextUtils.isEmpty(path)) {
            mOnceReceived = true;
            onLifeCycle(life, path, fromClient, isFinishing);
        }
    }

    public void onLifeCycle(int life, String path, boolean fromClient, boolean isFinishing) {
        // Only RESUME and PAUSE change the set; STOPPED and DESTROY leave it unchanged.
        if (Life.RESUME == life) {
            mResumedMap.add(path);
        } else if (Life.PAUSE == life) {
            mResumedMap.remove(path);
        }
    }

    public static String getPath(Activity activity) {
        // Appending hashCode keeps two live instances of one Activity class apart;
        // getCanonicalName returns null for anonymous or local classes, giving a "null_" prefix.
        return activity.getClass().getCanonicalName() + "_" + activity.hashCode();
    }

    public static void send(Context context, @Life int life, String path, boolean fromClient, boolean isFinishing) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_LIFE, life);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_FROM_CLIENT, fromClient);
        intent.putExtra(KEY_IS_FINISHING, isFinishing);
        BroadcastUtil.get(context, false).send(intent);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Life {
        int RESUME = 1;
        int PAUSE = 2;
        int STOPPED = 3;
        int DESTROY = 4;
    }

    /**
     * Being a static constant, it is initialized when the class loads, before any constructor
     * passes it to super.
     */
    private static final String ACTION = ActivityLifeReceiver.class.getCanonicalName() + ".ACTION";
}
