// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.CustomAlarm):
// repeating timers keyed by id, run on the main looper for the life of the process.
// cancelAarm keeps the spelling every caller uses.
package com.cs.bd.commerce.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class CustomAlarm {

    public interface OnAlarmListener {
        void onAlarm(int id);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> mTasks = new SparseArray<>();

    /**
     * Fires listener.onAlarm(id) after firstDelayMs, then every intervalMs, until cancelled.
     * An earlier timer with the same id is replaced. The wake-up flag has no meaning in-process.
     */
    public void alarmRepeat(final int id, long firstDelayMs, final long intervalMs, boolean wakeUp,
                            final OnAlarmListener listener) {
        cancelAarm(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (mTasks) {
                    if (mTasks.get(id) != this) {
                        return;
                    }
                    if (intervalMs > 0) {
                        mHandler.postDelayed(this, intervalMs);
                    } else {
                        mTasks.remove(id);
                    }
                }
                listener.onAlarm(id);
            }
        };
        synchronized (mTasks) {
            mTasks.put(id, task);
        }
        mHandler.postDelayed(task, Math.max(0L, firstDelayMs));
    }

    public void cancelAarm(int id) {
        synchronized (mTasks) {
            Runnable task = mTasks.get(id);
            if (task != null) {
                mHandler.removeCallbacks(task);
                mTasks.remove(id);
            }
        }
    }
}
