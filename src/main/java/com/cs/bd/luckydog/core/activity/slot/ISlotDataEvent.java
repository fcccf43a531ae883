package com.cs.bd.luckydog.core.activity.slot;

import com.cs.bd.luckydog.core.activity.base.IDataFun;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

/**
 * Data event of the slot screen; its answers come back through {@link ISlotViewEvent}.
 */
public interface ISlotDataEvent extends IDataFun {

    /**
     * Answers with ISlotViewEvent.onSlotPicked.
     */
    void pickSlot();

    /**
     * Shows the loaded reward video; false when none is loaded, after onNoAd has been reported.
     */
    boolean showAd();

    /**
     * Claims the result; answers with ISlotViewEvent.onSlotRewardSaved.
     */
    void saveSlotReward(RaffleResp slotResult);

    /**
     * Answers with ISlotViewEvent.setCredit.
     */
    void reloadCredit();

    /**
     * Answers with ISlotViewEvent.setProportion.
     */
    void fetchProportion();
}
