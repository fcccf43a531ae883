package com.cs.bd.luckydog.core;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

/**
 * Answer to "may scene N show the slot": the strategy, a reason text and the prefetched raffle.
 * It crosses the binder and the service intents as the JSON of toString(), so the strategy is
 * kept as its index, not as the enum.
 */
public class SlotPossibility extends JSONBean {

    @SerializedName("scene")
    private int scene;
    @SerializedName("strategy_idx")
    private int strategyIdx;
    @SerializedName("msg")
    private String msg;
    /**
     * Null until setBean is called.
     */
    @SerializedName("bean")
    private RaffleResp bean;

    public SlotPossibility(int scene, SlotViewStrategies strategy, String msg) {
        this.scene = scene;
        // Kept as the AB style index; isAvailable maps it back through getSlotStrategy, so the two
        // must stay inverse.
        this.strategyIdx = strategy.getAbStyle();
        this.msg = msg;
    }

    @Nullable
    public static SlotPossibility from(String json) {
        return JSON.from(json, SlotPossibility.class);
    }

    public SlotPossibility setBean(RaffleResp bean) {
        this.bean = bean;
        return this;
    }

    @Nullable
    public RaffleResp getBean() {
        return bean;
    }

    /**
     * Worked out on every call from the stored index.
     */
    public boolean isAvailable() {
        return SlotViewStrategies.getSlotStrategy(strategyIdx).isAvailable();
    }

    public String getMsg() {
        return msg;
    }

    public int getScene() {
        return scene;
    }

    public int getStrategyIdx() {
        return strategyIdx;
    }
}
