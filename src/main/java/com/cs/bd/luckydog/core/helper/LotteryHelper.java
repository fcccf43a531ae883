/*
 * Keeps one raffle TaskRequester per ordered pair of Event ids in a process-wide singleton. get
 * joins the two ids with "_" into a cache key. On a miss, the cache's constructor splits that key
 * back into two ints and builds a RaffleAction requester tagged TAG. consumeAll calls
 * consume(null) on every cached requester.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.luckydog.core.http.api.RaffleAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.async.requester.TaskRequester;
import flow.frame.util.DataUtil;
import flow.frame.util.InstanceCache;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ParamsResultCallback;

public class LotteryHelper {
    public static final String TAG = "LotteryHelper";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LotteryHelper instance;
    private final Context context;

    private final InstanceCache<TaskRequester<RaffleResp>, String> cache;

    public static LotteryHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LotteryHelper.class) {
                if (instance == null) {
                    instance = new LotteryHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LotteryHelper(Context context) {
        this.context = context.getApplicationContext();
        this.cache = new InstanceCache<>();
        this.cache.setConstructor(new ParamsResultCallback<Class<? extends TaskRequester<RaffleResp>>, String, TaskRequester<RaffleResp>>() {
            @Override
            public TaskRequester<RaffleResp> onCall(Class<? extends TaskRequester<RaffleResp>> aClass, String params) {
                // Example: ids 12 and 30 give key "12_30", which splits into two parts and parses
                // to [12, 30]; a key that does not split into exactly two parts throws
                // IllegalStateException.
                String[] split = params.split(SEPARATOR);
                if (DataUtil.getSize(split) != 2) {
                    throw new IllegalStateException();
                }
                int[] ids = DataUtil.parseIntArray(split);
                return new RaffleAction(ids).asTask().requester(TAG);
            }
        });
    }

    public TaskRequester<RaffleResp> get(Event t1, Event t2) {
        // Order matters: (t1, t2) and (t2, t1) give different keys, and so different requesters.
        String key = (t1.getId() + SEPARATOR + t2.getId());
        return cache.get(null, key);
    }

    private static final String SEPARATOR = "_";

    /**
     * 清空缓存
     */
    public void consumeAll() {
        cache.forEach(new Callback<TaskRequester<RaffleResp>>() {
            @Override
            public void onCall(TaskRequester<RaffleResp> requester) {
                requester.consume(null);
            }
        });
    }
}
