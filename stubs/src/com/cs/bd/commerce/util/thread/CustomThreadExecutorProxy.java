// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy):
// a background thread pool plus posting to the main looper.
package com.cs.bd.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomThreadExecutorProxy {

    private static final CustomThreadExecutorProxy INSTANCE = new CustomThreadExecutorProxy();

    private final ExecutorService mPool = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "custom-executor-" + mCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static CustomThreadExecutorProxy getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mPool.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void runOnMainThread(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
