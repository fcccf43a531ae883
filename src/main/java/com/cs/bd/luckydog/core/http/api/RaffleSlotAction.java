/*
 * Runs a two-step slot raffle as a MergeAction. First the events are fetched through a cached
 * chain, then a RaffleAction is built for the slot event found in them. The events result is
 * cached only when it holds a slot. The cache is dropped when the raffle fails with
 * LOTTERY_EXPIRED, so the next run fetches events again. prepareResult takes the RaffleAction's
 * response from the merged results and accepts it only when every award supports the slot.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.luckydog.core.http.AbsAction;
import com.cs.bd.luckydog.core.http.CacheableChain;
import com.cs.bd.luckydog.core.http.MergeAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.util.DataUtil;
import flow.frame.util.callback.ResultCallback;

import java.util.List;

/**
 * @desc 老虎机抽奖流程。
 * 先拉取事件信息，再对其中的 slot 事件进行抽奖
 */
public class RaffleSlotAction extends MergeAction<RaffleResp> {

    public static final String TAG = "RaffleSlotAction";

    /**
     * Kept for the life of this instance; clear() and the expiry handler both reset it, so
     * EventsAction runs again on the next proceed.
     */
    private final CacheableChain<Events> eventsChain = new CacheableChain<>(new EventsAction())
            .setCacheIf(new ResultCallback<Events, Boolean>() {
                @Override
                public Boolean onCall(Events result) {
                    // 仅缓存包含 slot 的结果
                    return result != null && result.getSlot() != null;
                }
            });

    public void clear() {
        eventsChain.clear();
    }

    public RaffleSlotAction() {
        super(TAG);

        // Merged first, because the second chain's genNext receives the Events this chain
        // produces.
        merge(eventsChain);
        merge(new AbsChain<Events>() {
            @Override public AbsAction genNext(Events events) throws Exception {
                Event slot = events.getSlot();
                LogUtils.d(TAG, "genNext: slot =" + slot);

                if (slot == null) {
                    throw new Exception("Unable to fetch slot from server");
                }
                // Raffles only the single slot event.
                return new RaffleAction(new Event[]{slot});
            }

            @Override public Object proceed(final AbsAction nextAction) throws Exception {
                try {
                    final Object result = super.proceed(nextAction);
                    LogUtils.d(TAG, "proceed:  result = " + result);

                    return result;
                } catch (Exception e) {
                    // 如果抽奖异常码为已过期，则认为缓存的事件信息失效，此处清除缓存以便下次从服务器重新拉取最新信息。
                    if (e instanceof ApiException && ((ApiException) e).mErr == RespCode.LOTTERY_EXPIRED) {
                        eventsChain.clear();
                    }
                    // Rethrows every failure after the optional cache reset, so callers still see
                    // the error.
                    throw e;
                }

            }
        });
    }

    @Override protected RaffleResp prepareResult(MergedResult result) throws Exception {
        // Looks up the merged result by action class; this is the RaffleAction built in genNext.
        final RaffleResp resp = result.get(RaffleAction.class);
        final List<WinAward> awards = resp.getAwards();
        final int awardSize = DataUtil.getSize(awards);
        // A null or empty award list fails, since getSize gives 0 for both; a single null or
        // non-slot award also fails the whole result.
        if (awardSize <= 0) {
            throw new ApiException("Receive no awards from slot");
        } else {
            for (int i = 0; i < awardSize; i++) {
                final WinAward award = awards.get(i);
                if (award == null || !award.isSupportSlot()) {
                    throw new ApiException("Unsupported WinAward received: " + award);
                }
            }
        }
        return resp;
    }
}
