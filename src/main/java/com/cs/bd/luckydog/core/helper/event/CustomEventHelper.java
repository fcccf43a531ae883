/*
 * Keeps one process-wide helper that fetches the custom event list through a shared task and
 * answers queries and raffle launches by sequence number. Each public sync call runs that task.
 * The task is told to cache a result only when it holds at least one unchecked custom event. The
 * matching Event is then looked up by sequence, and for launches its id is sent to a raffle
 * action. Every outcome, including fetch or raffle failures, comes back as a CustomEventResult
 * with a Msg string rather than as an exception.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.helper.event.CustomEventResult.Msg;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.EventsAction;
import com.cs.bd.luckydog.core.http.api.RaffleAction;
import com.cs.bd.luckydog.core.http.api.SafeRaffleAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.CacheableTask;
import flow.frame.async.requester.TaskRequester;
import flow.frame.util.callback.ResultCallback;

public class CustomEventHelper {
    public static final String TAG = "CustomEventHelper";

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile CustomEventHelper instance;

    public static CustomEventHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomEventHelper.class) {
                if (instance == null) {
                    // Stores the application context so the singleton does not keep a caller's
                    // Activity alive.
                    instance = new CustomEventHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Built from the same task under TAG, so its loads share the task's cache.
     */
    private final TaskRequester<Events> mRequester;
    private final CacheableTask<Void, Events> task;
    private final Context context;

    private CustomEventHelper(Context context) {
        this.context = context.getApplicationContext();
        task = new EventsAction(true).asTask()
                .cache(new ResultCallback<Events, Boolean>() {
                    @Override
                    public Boolean onCall(Events result) {
                        // An Events with no unchecked custom events is not cached, so the next
                        // exec fetches again.
                        return result.getUncheckedCustomEvents().size() > 0;
                    }
                });
        mRequester = task.requester(TAG);
    }

    public TaskRequester<Events> getRequester() {
        return mRequester;
    }

    /**
     * Reads the requester's current value without waiting. When nothing is loaded it starts a
     * load, but still answers false for this call because e was read before load was called.
     */
    private boolean has(int sequence) {
        Events e = mRequester.get();
        if (e == null) {
            mRequester.load();
        }
        return e != null && e.getUncheckedCustomEvents().get(sequence) != null;
    }

    /**
     * Same read-then-load pattern as has, returning the Event for the sequence or null.
     */
    @Nullable
    private Event get(int sequence) {
        Events e = mRequester.get();
        if (e == null) {
            mRequester.load();
        }
        return e != null ? e.getUncheckedCustomEvents().get(sequence) : null;
    }

    /**
     * Drops both the task's cached result and the requester's value. raffle calls this when the
     * server error code is 10001.
     */
    public void clear() {
        task.clear();
        mRequester.consume(null);
    }

    // ## 外部调用 ##

    @NonNull
    public CustomEventResult querySync(int sequence) {
        // 获取自定义活动数据
        Events svr = null;
        // Exceptions are logged and swallowed so svr stays null, which maps to
        // BAD_NETWORK_OR_NO_DATA below.
        try {
            svr = task.exec(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "querySync: ", e);
        }

        // 活动数据下载异常
        if (svr == null) {
            return new CustomEventResult(sequence, Msg.BAD_NETWORK_OR_NO_DATA, null, null);
        }

        // 查询指定序列号的自定义活动项
        Event event = svr.getUncheckedCustomEvents().get(sequence);

        // A sequence with no entry yields SEQUENCE_NOT_EXISTS and no event.
        if (event == null) {
            return new CustomEventResult(sequence, Msg.SEQUENCE_NOT_EXISTS, null, null);
        }

        // 返回成功结果
        return new CustomEventResult(sequence, Msg.SUCCESS, event, null);
    }

    @NonNull
    public CustomEventResult launchSync(int sequence) {
        // 尝试同步获取自定义活动数据
        Events svr = null;
        try {
            svr = task.exec(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchSync: ", e);
        }
        // Passes false, so the raffle goes through RaffleAction.
        return raffle(sequence, svr, false);
    }

    @NonNull
    public CustomEventResult launchWithLocalSettlementSync(int sequence) {
        // 尝试同步获取自定义活动数据
        Events svr = null;
        try {
            svr = task.exec(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchSync: ", e);
        }
        // Differs from launchSync only in passing true, which routes the raffle through
        // SafeRaffleAction.
        return raffle(sequence, svr, true);
    }

    /**
     * Shared by both launch methods: checks the data, finds the event, then raffles it. A null svr
     * or a missing sequence returns early without any raffle request.
     */
    private CustomEventResult raffle(int sequence, @Nullable Events svr, boolean localSettlement) {
        // 活动数据下载异常
        if (svr == null) {
            return new CustomEventResult(sequence, Msg.BAD_NETWORK_OR_NO_DATA, null, null);
        }

        // 查询指定序列号的自定义活动项
        Event event = svr.getUncheckedCustomEvents().get(sequence);

        if (event == null) {
            return new CustomEventResult(sequence, Msg.SEQUENCE_NOT_EXISTS, null, null);
        }

        // 直接进行抽奖
        RaffleResp resp = null;
        try {
            if (localSettlement) {
                // Only the event's id is sent, as a one-element array.
                resp = new SafeRaffleAction(true, new int[]{event.getId()})
                        .proceed();
            } else {
                resp = new RaffleAction(true, new int[]{event.getId()})
                        .proceed();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "raffle: ", e);
            // An ApiException becomes LOTTERY_FAILED carrying its mErr code. For example, code
            // 10001 first clears the cache and then returns LOTTERY_FAILED with 10001. Any other
            // exception falls through with resp still null.
            if (e instanceof ApiException) {
                int errCode = ((ApiException) e).mErr;
                if (errCode == 10001) {
                    // 清空本地缓存，下次将重新获取
                    clear();
                }
                return new CustomEventResult(sequence, Msg.LOTTERY_FAILED, null, null, errCode);
            }
        }

        // 抽奖失败
        if (resp == null) {
            // Reached after a non-API exception, or when proceed returned null.
            return new CustomEventResult(sequence, Msg.RAFFLE_FAILED, null, null);
        }

        // 返回成功结果
        return new CustomEventResult(sequence, Msg.SUCCESS, event, resp);
    }
}
