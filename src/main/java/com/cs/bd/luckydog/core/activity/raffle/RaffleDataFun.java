/*
 * Drives the data side of a scratch-card screen. On creation it reads an event, a raffle response
 * and a bonus award from the host intent, then has the view display them with a lazily built
 * Raffle. The Raffle holds six shuffled symbol slots, and their pattern depends on whether the
 * response carries an award for this event. When the view reports both cards scratched, complete()
 * posts a claim. On success it updates slot and lottery state and shows a RaffleDialog; its
 * continue button saves the last lottery time, then shows a loaded interstitial ad or finishes the
 * host.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.luckydog.core.activity.base.SimpleAdDataFun;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.cs.bd.luckydog.core.helper.LotteryHelper;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.SafeClaimAction;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.RewardBroadcastReceiver;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.VideoAdListener;
import flow.frame.util.RandomUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.util.List;

public class RaffleDataFun extends SimpleAdDataFun implements IRaffleDataFun {

   private static final String TAG = "RaffleDataFun";

   private Event mLottery;
   private RaffleResp mRaffleResp;

   private WinAward mBonusAward;
   private WinAward mLotteryAward;

   private Raffle mRaffle;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = getHost().getIntent();
      mLottery = Event.from(intent.getStringExtra("lottery"));
      mRaffleResp = RaffleResp.from(intent.getStringExtra("raffle_response"));
      // The lottery award is looked up by event id and may be null; null is the not-won case,
      // which getRaffle and the dialog both handle.
      mLotteryAward = mRaffleResp.getAward(mLottery.getId());
      mBonusAward = WinAward.from(intent.getStringExtra("bonus_award"));
      // Only the event, the response and the bonus award are required; a missing one stops
      // creation with an exception, while a null lottery award is allowed.
      if (mLottery == null || mRaffleResp == null || mBonusAward == null) {
         throw new IllegalStateException("Data exception");
      }
      // This call builds the Raffle through getRaffle, which caches it, so the view and any later
      // callers see the same symbol layout.
      getEvent(IRaffleViewFun.class).display(mLottery, getRaffle());
   }

   @Override
   public Raffle getRaffle() {

      // Built once per instance and then reused, so the random symbol picks and shuffle happen
      // only on the first call.
      if (mRaffle == null) {
         final Event lottery = mLottery;
         final WinAward lotteryAward = mLotteryAward;
         final WinAward bonusAward = mBonusAward;

         final Lottery resultLottery = lottery.pickLottery();

         // 随机出不同于 “中奖图片” 的两个不同的 其他抽奖图片
         // 创建随机出的“中奖图片和未中奖图片”，用于展示。
         int icon = resultLottery.mIcon;
         int hitImg = resultLottery.mHitImg;
         int darkImg = resultLottery.mDarkImg;
         List<Integer> darkImgList = Lottery.getDarkImgList();
         // The cast makes this remove(Object), which drops the picked lottery's dark image by
         // value rather than by index, so it cannot be drawn as an "other" symbol.
         darkImgList.remove((Integer) darkImg);
         Integer[] differentSymbolIds = new Integer[2];
         // Each pick is removed from the list, so the two symbols always differ; for example, four
         // remaining images give an index in 0..3, then 0..2 for the second pick. The list
         // therefore needs at least two entries left.
         for (int i = 0; i < 2; i++) {
            int index = RandomUtil.nextInt(darkImgList.size());
            Integer symbol = darkImgList.remove(index);
            differentSymbolIds[i] = symbol;
         }

         // 生成刮奖框的图标数据
         int symbolSort[] = new int[6];

         // Whether the grid shows a winning triple depends only on whether the response had an
         // award for this event's id.
         if (lotteryAward != null) {
            // case 1: 中奖，三张中奖图，一对儿一样，一张单独
            symbolSort[0] = hitImg;
            symbolSort[1] = hitImg;
            symbolSort[2] = hitImg;
            symbolSort[3] = differentSymbolIds[0];
            symbolSort[4] = differentSymbolIds[0];
            symbolSort[5] = differentSymbolIds[1];
         } else {
            // case 2: 未中奖，每种图各两张
            symbolSort[0] = hitImg;
            symbolSort[1] = hitImg;
            symbolSort[2] = differentSymbolIds[0];
            symbolSort[3] = differentSymbolIds[0];
            symbolSort[4] = differentSymbolIds[1];
            symbolSort[5] = differentSymbolIds[1];
         }

         // 打乱顺序
         RandomUtil.shuffleIn(symbolSort);

         // The picked lottery's icon is passed separately from hitImg, which is used only inside
         // the six-slot grid.
         mRaffle = new Raffle(lotteryAward, icon, symbolSort, bonusAward);
      }

      return mRaffle;
   }

   @Override
   public void complete() {
      final RaffleResp response = mRaffleResp;
      final Event event = mLottery;
      final WinAward lotteryWinAward = mLotteryAward;
      final WinAward bonusWinAward = mBonusAward;
      // The second statistic argument is "1" when the event supports lottery and "2" otherwise.
      Statistics.uploadscratcherUpResult(getResContext(),
              event.pickLottery().getTabCategory(),
              event.isSupportLottery() ? "1":"2");
      Statistics.uploadscratcherBottomResult(getResContext(),
              event.pickLottery().getTabCategory());
      // The first callback receives the claim response on success; the second receives any failure
      // and returns a Boolean decision.
      postBlockRetryAction(new SafeClaimAction(response), new Callback<ClaimRespV2>() {
         @Override
         public void onCall(ClaimRespV2 claim) {
            // Slot consumption and clearing all lotteries happen before the slot helper reloads,
            // so the reload reflects the spent state.
            SlotHelper.getInstance(getResContext()).get().consume(null);
            LotteryHelper.getInstance(getResContext()).consumeAll();
            SlotHelper.getInstance(getResContext()).get().load();
            final RaffleDialog dialog = new RaffleDialog(getHost());

            final int eventId = event.getId();
            final long timestamp = event.mapNowTimestamp();
            LogUtils.d(TAG, "complete: 刮卡结束；活动Id：", eventId, ", 刮卡结束时间：", timestamp);

            // When the claim forces points, each award is converted with the claim's point value;
            // a null lottery award stays null so the dialog still shows the no-win layout.
            if (claim.isForceUsePoint()) {
               dialog.setAward(lotteryWinAward != null ? lotteryWinAward.forceToken(claim.getPoint()) : null,
                       bonusWinAward.forceToken(claim.getPoint()));
            } else {
               dialog.setAward(lotteryWinAward, bonusWinAward);
            }
            dialog.setContinueListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  dialog.dismiss();
                  Statistics.uploadScratcherContinue(getResContext(),
                          String.valueOf(event.getSequence()));
                  // The last lottery time is saved either way. Without a loaded ad the screen
                  // closes at once; with an ad, closing the ad ends the screen instead.
                  Configs.getInstance(getResContext()).getCtrlConfig()
                          .saveLastLotteryTime(eventId, timestamp);
                  // The ad path finishes the host itself when the ad closes, so finish is called
                  // here only when no ad was shown.
                  if (!tryShowAd()) {
                     getHost().finish();
                  }
               }
            });
            dialog.show();
            Statistics.uploadScratcherRewardShow(getResContext(), event.pickLottery().getTabCategory());
            // The response's first award is broadcast with type 3 after the dialog appears.
            RewardBroadcastReceiver.send(getResContext(), response.getFirstAward(), 3);
         }
      }, new ResultCallback<Throwable, Boolean>() {
         @Override
         public Boolean onCall(Throwable throwable) {
            // Codes 10010 and 10014 clear all lotteries, show a network error toast, close the
            // screen and return true. Any other error returns null, leaving the outcome to
            // postBlockRetryAction.
            if (ApiException.isErr(throwable, 10010) || ApiException.isErr(throwable, 10014)) {
               LotteryHelper.getInstance(getResContext()).consumeAll();
               CustomToast.getInstance().showNetErrToast();
               getHost().finish();
               return true;
            }
            return null;
         }
      });
   }

   /**
    * Returns true only when a loaded interstitial was found and shown; otherwise it records a
    * failed-show statistic and returns false.
    */
   public boolean tryShowAd() {
      final ILuckyAdRequester adRequester = getAd().getLoadedInterstitialAd();
      if (adRequester != null) {
         // The close listener is attached before show so that closing the ad finishes the host and
         // resets the requester.
         adRequester.auto(this).add(new VideoAdListener() {
            @Override
            public void onAdClosed(AdRequester requester) {
               super.onAdClosed(requester);

               getHost().finish();
               adRequester.reset();
            }
         });
         Statistics.uploadDetailAdShowSuccess(getResContext(), "2", adRequester.getAdId());
         Statistics.uploadInnerAdShowSuceess(getResContext(),
                 Configs.getInstance(getResContext()).getCtrlConfig().getServerDid());
         adRequester.show(getActivity(), getResContext());
      } else {
         Statistics.uploadDetailAdShowFail(getResContext(), "2");
      }
      return adRequester != null;
   }

   @Override
   public Event getLottery() {
      return mLottery;
   }
}
