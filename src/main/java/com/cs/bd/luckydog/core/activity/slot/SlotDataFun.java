/*
 * Drives the data side of a slot-machine screen: it supplies the raffle result for each spin,
 * plays a rewarded video ad, claims a spin's reward with the server and refreshes credit and stock
 * figures. The first pickSlot call uses the RaffleResp read from the strategy event in onCreate.
 * Later calls load one from the SlotHelper cache asynchronously and offer a retry dialog when none
 * comes back. After a successful claim, saveSlotReward consumes the current slot and lottery data,
 * starts loading the next ones, reloads credit and updates counters, then informs the view and
 * broadcast receivers. Every result reaches the screen through ISlotViewEvent.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.Gravity;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleAdDataFun;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.helper.LotteryHelper;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.SafeClaimAction;
import com.cs.bd.luckydog.core.http.api.UserInfoActionV2;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.RewardBroadcastReceiver;
import com.cs.bd.luckydog.core.util.SlotBroadcastReceiver;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.VideoAdListener;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SlotDataFun extends SimpleAdDataFun implements ISlotDataEvent {

	public static final String TAG = "SlotDataFun";
	/**
	 * Raffle result given at creation; pickSlot clears it on first use so it is shown only once.
	 */
	private RaffleResp mResp;
	/**
	 * Claims completed by this instance; read before incrementing, so the first claim reports 0 to
	 * statistics.
	 */
	private final AtomicInteger continuousSlotCount = new AtomicInteger();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The strategy event must already hold its SlotPossibility when this runs, otherwise
		// getBean has nothing to read from.
		mResp = getEvent(ISloStrategyEvent.class).getSlotPossibility()
				.getBean();
	}

	@Override
	public synchronized void pickSlot() {
		if (mResp != null) {
			// 如果已经准备好了直接返回
			RaffleResp resp = mResp;
			// Cleared before dispatch so the next call takes the cache path below.
			mResp = null;
			LogUtils.d(TAG, "pickSlot: 当前传入的配置还未使用，直接返回");
			getEvent(ISlotViewEvent.class).onSlotPicked(resp);
		} else {
			// 否则从SlotHelper缓存中获取数据,并预加载新数据
			LogUtils.d(TAG, "pickSlot: 传入的配置已使用，从Slot缓存中获取数据");
			SlotHelper.getInstance(getResContext())
					.get()
					.load()
					.async()
					.auto(getHost(), true)
					.indicator(getEvent(ISlotViewEvent.class).obtainTaskIndicator())
					.add(new TaskListenerImpl<RaffleResp>() {
						@Override
						public void onSuccess(RaffleResp object) {
							super.onSuccess(object);
							if (object != null) {
								LogUtils.d(TAG, "onDone: 成功获取到新的数据");
								// A result that arrives after the activity began finishing is
								// dropped.
								if (!getActivity().isFinishing()) {
									getEvent(ISlotViewEvent.class).onSlotPicked(object);
								}
							} else {
								// A null result asks the user to retry; confirming calls pickSlot
								// again, which takes this cache path again because mResp is
								// already null.
								getEvent(ISlotViewEvent.class).showAskRetryDialog(new Callback<Void>() {
									@Override
									public void onCall(Void val) {
										pickSlot();
									}
								});
							}
						}
					})
					.exec();
		}
	}

	@Override
	public boolean showAd() {
		// getLoaded gives null when no ad is ready, which leads to onNoAd and a false return.
		ILuckyAdRequester ad = getAd().getLoaded();
		if (ad != null) {
			final ILuckyAdRequester requester = ad;
			requester.auto(this)
					.add(new VideoAdListener() {
						@Override
						public void onAdClosed(AdRequester adRequester) {
							super.onAdClosed(adRequester);
							LogUtils.d(TAG, "onAdClosed: 广告关闭");
							// The requester is reset on close, before the reward decision, so it
							// is not reused in its shown state.
							requester.reset();
							// Only a video that played through counts as rewarded; closing it
							// early reports an interruption.
							if (isOnceVideoFinished()) {
								LogUtils.d(TAG, "onAdVideoFinished: 展示完成视频并关闭，开始刷新奖券");
								getEvent(ISlotViewEvent.class).onAdRewarded();
							} else {
								LogUtils.d(TAG, "onAdClosed: 视频未播放完毕广告关闭");
								getEvent(ISlotViewEvent.class).onAdInterrupted();
							}
						}
					});
			requester.show(getActivity(), getResContext());
			LogUtils.d(TAG, "showAd: 触发广告展示");
			ToastUtil.showLong(getResContext(), getResContext().getString(R.string.luckydog_reward_ad_show_desc)).setGravity(Gravity.CENTER, 0, 0);
			Statistics.uploadPopupAdShowSuceess(getResContext(), getEvent(ISlotViewEvent.class).getCurrentStyle(), requester.getAdId());
			Statistics.uploadInnerAdShowSuceess(getResContext(), Configs.getInstance(getResContext()).getCtrlConfig().getServerDid());
		} else {
			LogUtils.d(TAG, "showAd: 广告不存在，展示失败");
			getEvent(ISlotViewEvent.class).onNoAd();
		}

		// True only when an ad was found and shown.
		return ad != null;
	}

	private int getAndAddSlotCount() {
		return continuousSlotCount.getAndIncrement();
	}

	@Override
	public void saveSlotReward(final RaffleResp slotResult) {
		// Claims the spin's result with the server; the first callback runs on success, the second
		// decides how errors are handled.
		postBlockRetryAction(new SafeClaimAction(slotResult), new Callback<ClaimRespV2>() {
			@Override
			public void onCall(ClaimRespV2 claimRespV2) {
				// 消费当前配置
				SlotHelper.getInstance(getResContext())
						.get()
						.consume(null);
				LotteryHelper.getInstance(getResContext())
						.consumeAll();
				// 触发加载新的配置
				SlotHelper.getInstance(getResContext())
						.get()
						.load();
				// 刷新积分
				reloadCredit();
				// 累计老虎机次数
				Configs.getInstance(getResContext())
						.getCtrlConfig()
						.addSlotAllCount();
				// For example, the third claim in this instance yields times = 2.
				int times = getAndAddSlotCount();
				Statistics.uploadShowPopupToast(getActivity(), getEvent(ISlotViewEvent.class).getCurrentStyle(), String.valueOf(times));
				// 打点_老虎机老虎机累计停止次数
				Statistics.uploadSlotCompleted(getResContext(), getEvent(ISlotViewEvent.class).getCurrentStyle(), String.valueOf(times), "1",
						String.valueOf(Configs.getInstance(getResContext()).getCtrlConfig().getSlotAllCount()));

				RaffleResp resp = slotResult;
				// When the server forces points, the view receives a copy carrying the server's
				// point value instead of the original result.
				if (claimRespV2.isForceUsePoint()) {
					resp = resp.forceToken(claimRespV2.getPoint());
				}

				Event event = resp.getFirstEvent();
				int maxCount = event.getCountLimitation();
				int todayCount = Configs.getInstance(getResContext()).getEarnConfig().getEventTodayCount(resp.mapNowTimestamp(), event.getId());

				// For example, with a limit of 3 and 3 events already recorded today,
				// onReachLimitation fires before onSlotRewardSaved.
				if (todayCount >= maxCount) {
					getEvent(ISlotViewEvent.class).onReachLimitation(resp, event.getId());
				}

				getEvent(ISlotViewEvent.class).onSlotRewardSaved(resp);
				int slotScene = getEvent(ISloStrategyEvent.class).getSlotPossibility().getScene();
				// Both broadcasts use the original slotResult's first award, not the forced copy.
				SlotBroadcastReceiver.send(getResContext(), slotResult.getFirstAward(), slotScene);

				RewardBroadcastReceiver.send(getResContext(), slotResult.getFirstAward(), 1);
			}
		}, new ResultCallback<Throwable, Boolean>() {
			@Override
			public Boolean onCall(Throwable throwable) {
				// For these two error codes the current slot data is dropped, a fresh load starts,
				// and the screen closes; returning true marks the error handled, while null leaves
				// other errors to the default handling.
				if (ApiException.isErr(throwable, 10010) || ApiException.isErr(throwable, 10014)) {
					SlotHelper.getInstance(getResContext()).get().consume(null);
					SlotHelper.getInstance(getResContext()).get().load();
					CustomToast.getInstance().showNetErrToast();
					getHost().finish();
					return true;
				}
				return null;
			}
		});
	}

	@Override
	public void reloadCredit() {
		// Clears the shown credit until the user info request answers.
		getEvent(ISlotViewEvent.class).setCredit(null);
		postToastAction(new UserInfoActionV2(), new Callback<UserInfoV2>() {
			@Override
			public void onCall(UserInfoV2 v) {
				getEvent(ISlotViewEvent.class).setCredit(v);
			}
		});
	}

	@Override
	public void fetchProportion() {
		// Only the goods list, the second element of the pair, is passed to the view.
		postBlockRetryAction(new UserStockAction(2), new Callback<Pair<UserInfoV2, List<Goods>>>() {
			@Override
			public void onCall(Pair<UserInfoV2, List<Goods>> infoListPair) {
				getEvent(ISlotViewEvent.class).setProportion(infoListPair.second);
			}
		});
	}
}
