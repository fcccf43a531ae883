package com.cs.bd.luckydog.core.activity.slot;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

/**
 * View event of the slot screen, called back by {@link ISlotDataEvent}.
 */
public interface ISlotViewEvent extends IViewFun {

    /**
     * Answer to ISlotDataEvent.pickSlot with the raffle result.
     */
    void onSlotPicked(RaffleResp slotResult);

    /**
     * Answer to saveSlotReward with the claimed result.
     */
    void onSlotRewardSaved(RaffleResp slotResult);

    void onReachLimitation(ITimestampHolder holder, int eventId);

    /**
     * The reward video was watched to the end and closed.
     */
    void onAdRewarded();

    /**
     * The reward video was closed before its end.
     */
    void onAdInterrupted();

    /**
     * Reported by showAd before it returns false.
     */
    void onNoAd();

    /**
     * The AB style of the screen as statistics report it, "1" to "5".
     */
    String getCurrentStyle();

    /**
     * Null while the user info is loading.
     */
    void setCredit(@Nullable UserInfoV2 userInfo);

    /**
     * Answer to fetchProportion.
     */
    void setProportion(List<Goods> goodsList);
}
