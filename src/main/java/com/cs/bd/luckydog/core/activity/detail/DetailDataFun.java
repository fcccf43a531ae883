/*
 * Data layer of the detail page. It fetches the events list from the server in onCreate and caches
 * it, and on resume it redisplays the cached list and refreshes the user's credit. The first
 * lottery is opened automatically once, guarded by a persisted flag. It also handles video-ad
 * refreshes of lottery items, opening a lottery's raffle page, and running and claiming the slot
 * game. isFront, set by onResume and onPause, stops slot claims while the page is in the
 * background, and API error 10001 triggers a full reload.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleAdDataFun;
import com.cs.bd.luckydog.core.activity.raffle.RaffleActivity;
import com.cs.bd.luckydog.core.activity.slot.dialog.SpinSlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.cs.bd.luckydog.core.helper.LotteryHelper;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.EventsAction;
import com.cs.bd.luckydog.core.http.api.SafeClaimAction;
import com.cs.bd.luckydog.core.http.api.UserInfoActionV2;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.VideoAdListener;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 大盘页的数据层
 */
public class DetailDataFun extends SimpleAdDataFun implements IDetailDataFun {
    public static final String TAG = "DetailDataFun";

    /**
     * Last events list from the server. It is null until the first request succeeds, and openPage
     * reads the bonus entry from it.
     */
    private Events mResult;

    /**
     * True only between onResume and onPause.
     */
    private boolean isFront = false;

    /**
     * Counts slot claims made by this instance. It starts at 0 and is reported before it
     * increments, so the first claim reports "0".
     */
    private final AtomicInteger continuousSlotCount = new AtomicInteger();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onCreate requests from the server. The onResume that follows uses the cache, which
        // may still be null, and in that case only asks the view to notify its list.
        reloadList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadList(false);
        refreshCredit();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void reloadList(boolean needRequest) {
        if (needRequest) {
            postBlockRetryAction(new EventsAction(), new Callback<Events>() {
                @Override
                public void onCall(Events data) {
                    // Cached before openPage runs below, because openPage takes the bonus from
                    // mResult.
                    mResult = data;

                    // The persisted flag is set before openPage runs, so the auto-open is
                    // attempted only once even if opening then fails.
                    if (Configs.getInstance(getResContext()).getCtrlConfig().isOnceAutoOpenLottery() == false) {
                        LogUtils.d(TAG, "onCall: 从未自动打开过刮刮卡");

                        // Null when the lotteries list is empty, which skips the auto-open and
                        // leaves the flag unset for a later try.
                        Event bonus = DataUtil.getFirst(data.getLotteries());

                        if (bonus != null) {
                            LogUtils.d(TAG, "onCall: 主动发起刮刮卡打开操作，并设置标志位为已完成");
                            Configs.getInstance(getResContext()).getCtrlConfig().setOnceAutoOpenLottery();
                            openPage(bonus);
                        } else {
                            LogUtils.d(TAG, "onCall: 尝试自动打开刮刮卡但是无法从服务器获取到刮刮卡数据");
                        }
                    }
                    getEvent(IDetailViewFun.class).display(data);
                    SlotHelper.getInstance(getResContext()).refreshIf(data);
                }
            });
        } else {
            if (mResult != null) {
                getEvent(IDetailViewFun.class).display(mResult);
            } else {
                getEvent(IDetailViewFun.class).notifyList();
            }
        }
    }

    @Override
    public void refreshCredit() {
        // The view is called with null before the request, and again with the fetched user info
        // once it arrives.
        getEvent(IDetailViewFun.class).refreshCredit(null);
        postToastAction(new UserInfoActionV2(), new Callback<UserInfoV2>() {
            @Override
            public void onCall(UserInfoV2 data) {
                getEvent(IDetailViewFun.class).refreshCredit(data);
            }
        });
    }

    @Override
    public void refreshLottery(final int position, final Event bonus) {
        // Only an already loaded ad is used; with none, a loading toast and a failure statistic
        // are shown instead.
        final ILuckyAdRequester ad = getAd().getLoaded();
        if (ad != null) {
            // Timestamp and lottery are captured before the ad shows, so the refresh record is
            // keyed by the values at tap time.
            final long realTimestamp = bonus.mapNowTimestamp();
            final Lottery lottery = bonus.pickLottery();

            ad.auto(DetailDataFun.this).add(new VideoAdListener() {
                @Override
                public void onAdClosed(AdRequester adRequester) {
                    super.onAdClosed(adRequester);

                    // The item is refreshed only when the video played to the end. ad.reset runs
                    // whether or not it did.
                    if (isOnceVideoFinished()) {
                        LogUtils.d(TAG, "onAdClosed: 展示完成视频并关闭，开始刷新奖券");
                        Configs.getInstance(getResContext()).getCtrlConfig().saveLastLotteryTime(bonus.getId(), -1L);
                        Configs.getInstance(getResContext()).getEarnConfig().addLotteryRefreshRecordAndGet(realTimestamp, lottery);
                        getEvent(IDetailViewFun.class).refreshLotteryItem(position);
                    } else {
                        LogUtils.d(TAG, "onAdClosed: 视频未播放完毕广告关闭");
                    }
                    ad.reset();
                }
            });
            ad.show(getActivity(), getResContext());
            Statistics.uploadDetailAdShowSuccess(getResContext(), "2", ad.getAdId());
            Statistics.uploadInnerAdShowSuceess(getResContext(), Configs.getInstance(getResContext()).getCtrlConfig().getServerDid());
            // The record is added only when the ad closes, so this reports the count this refresh
            // will reach. Example: 2 recorded refreshes report 3.
            int count = Configs.getInstance(getResContext()).getEarnConfig().getLotteryRefreshRecord(realTimestamp, lottery) + 1;
            Statistics.uploadClickRaffleRefresh(getResContext(), lottery.getTabCategory(), count);
        } else {
            LogUtils.d(TAG, "onAdClosed: 广告展示失败");
            CustomToast.getInstance().showToast(R.string.luckydog_ad_loading_tips);
            Statistics.uploadDetailAdShowFail(getResContext(), "2");
        }
    }

    @Override
    public ILuckyAdRequester refreshSlotAd() {
        // Returns null when no ad has loaded yet.
        return getAd().getLoaded();
    }

    @Override
    public void openPage(final Event detail) {
        // The bonus comes from the cached events, so openPage shows a network-error toast until a
        // list has loaded.
        final Event bonus = mResult != null ? mResult.getBonus() : null;

        if (bonus == null) {
            LogUtils.d(TAG, "openPage: 未从服务器获取到小刮刮卡");
            CustomToast.getInstance().showNetErrToast();
            return;
        }

        // Loads the lottery for the detail and bonus pair asynchronously, tied to the host and
        // showing the view's indicator. A null result or a failed start of RaffleActivity shows a
        // network-error toast.
        LotteryHelper.getInstance(getResContext()).get(detail, bonus)
                .load()
                .async()
                .auto(getHost(), true)
                .indicator(getEvent(IDetailViewFun.class).obtainTaskIndicator())
                .add(new TaskListenerImpl<RaffleResp>() {
                    @Override
                    public void onSuccess(RaffleResp result) {
                        super.onSuccess(result);
                        if (result == null || !RaffleActivity.startActivity(getActivity(), detail, bonus, result)) {
                            CustomToast.getInstance().showNetErrToast();
                        }
                    }
                })
                .exec();
    }

    @Override
    public void raffleSlot() {
        SlotHelper.getInstance(getResContext()).get()
                .load()
                .async()
                .auto(getHost(), true)
                .indicator(getEvent(IDetailViewFun.class).obtainTaskIndicator())
                .add(new TaskListenerImpl<RaffleResp>() {
                    @Override
                    public void onSuccess(RaffleResp result) {
                        super.onSuccess(result);
                        LogUtils.d(TAG, "RaffileRespOnSuccess: 获取到的 RaffleResp = " + result);
                        if (result != null) {
                            // The result is dropped if the activity is finishing, so no slot
                            // starts on a closing screen.
                            if (!getActivity().isFinishing()) {
                                getEvent(IDetailViewFun.class).startSlot(result);
                            }
                        } else {
                            // A null result offers a retry dialog that runs raffleSlot again, and
                            // can repeat as often as the user confirms.
                            getEvent(IDetailViewFun.class).showAskRetryDialog(new Callback<Void>() {
                                @Override
                                public void onCall(Void data) {
                                    raffleSlot();
                                }
                            });
                        }
                    }
                })
                .exec();
    }

    @Override
    public void onSlotReward(final RaffleResp resp) {
        final Activity activity = getActivity();
        // The claim is skipped when the activity is gone, finishing or in the background.
        if (activity == null || activity.isFinishing() || !isFront) {
            return;
        }
        postBlockRetryAction(new SafeClaimAction(resp), new Callback<ClaimRespV2>() {
            @Override
            public void onCall(final ClaimRespV2 claim) {
                // After a successful claim this block increments the persisted total slot count,
                // consumes the slot and all lotteries, and starts loading the next slot.
                Configs.getInstance(getResContext()).getCtrlConfig().addSlotAllCount();
                SlotHelper.getInstance(getResContext())
                        .get()
                        .consume(null);
                LotteryHelper.getInstance(getResContext()).consumeAll();
                SlotHelper.getInstance(getResContext())
                        .get()
                        .load();

                Statistics.uploadSlotCompleted(getResContext(), null, String.valueOf(getAndAddSlotCount()), "2", String.valueOf(Configs.getInstance(getResContext()).getCtrlConfig().getSlotAllCount()));
                SpinSlotRewardDialog dialog = new SpinSlotRewardDialog(getHost(), "1");
                // When the claim forces points, the dialog shows the response rebuilt with the
                // claim's point value; otherwise it shows the original response.
                dialog.setRewardResult(claim.isForceUsePoint() ? resp.forceToken(claim.getPoint()) : resp);
                dialog.show();
                // Redisplays the cached list without a request, then refreshes credit to show the
                // new balance.
                reloadList(false);
                refreshCredit();
            }
        });
    }

    private int getAndAddSlotCount() {
        // Returns the value before incrementing, so calls yield 0, 1, 2 and so on.
        return continuousSlotCount.getAndIncrement();
    }

    @Override
    protected void handleActionException(Throwable error) {
        super.handleActionException(error);
        if (error instanceof ApiException) {
            // Error code 10001 reloads the list from the server; other errors get only the base
            // handling.
            if (10001 == ((ApiException) error).mErr) {
                reloadList(true);
            }
        }
    }
}
