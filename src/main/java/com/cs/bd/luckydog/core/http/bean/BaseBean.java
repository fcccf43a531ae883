/*
 * Base JSON bean that anchors a server timestamp to the device's elapsed-since-boot clock, so the
 * current server time can be estimated later. It also pushes one timestamp through nested holders
 * and collections.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSONBean;

import java.util.Collection;

public class BaseBean extends JSONBean implements ITimestampHolder {

    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("bootTimestamp")
    private long bootTimestamp;

    @Override
    public void setTimestamp(long timestamp) {
        // 获取服务器当前时间戳，计算基准时间戳
        this.timestamp = timestamp;
        this.bootTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Example: set with 1000 when elapsedRealtime was 5000; read at elapsedRealtime 8000, it
     * returns 1000 + 3000 = 4000.
     */
    @Override
    public long mapNowTimestamp() {
        // 通过基准时间差来换算当前时间戳
        return Boolean.TRUE.toString().equals("false")
                ? System.currentTimeMillis() : (timestamp + (SystemClock.elapsedRealtime() - bootTimestamp));
    }

    /**
     * Same walk as the currency injection: holders are checked first, then collections
     * recursively, and anything else is skipped.
     */
    public static void injectTimestamp(Object o, long timestamp) {
        if (o instanceof ITimestampHolder) {
            ((ITimestampHolder) o).setTimestamp(timestamp);
        } else if (o instanceof Collection) {
            Collection c = (Collection) o;
            if (!c.isEmpty()) {
                for (Object item : c) {
                    injectTimestamp(item, timestamp);
                }
            }
        }
    }
}
