/*
 * Represents one won award parsed from JSON, exposing its type and content as the value type and
 * value of AbsAwardBean. It picks an icon by type, looks up a Slot for itself on first need and
 * caches it, and can produce a token-only copy through forceToken.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.db.earn.Slot;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class WinAward extends AbsAwardBean implements Cloneable {
    @SerializedName("id")
    private int id;
    @SerializedName("lottery_id")
    private int lottery_id;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private int type; // 见 ValType

    /**
     * Has no SerializedName key; set lazily by pickSlot and shared with clones.
     */
    private Slot mSlot;

    @Nullable
    public static WinAward from(String json) {
        return JSON.from(json, WinAward.class);
    }

    public int getId() {
        return id;
    }

    public WinAward setId(int id) {
        this.id = id;
        return this;
    }

    public int getLottery_id() {
        return lottery_id;
    }

    public WinAward setLottery_id(int lottery_id) {
        this.lottery_id = lottery_id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public WinAward setContent(String content) {
        this.content = content;
        return this;
    }

    public int getType() {
        return type;
    }

    public WinAward setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int getValType() {
        return type;
    }

    @Override
    public String getVal() {
        return content;
    }

    @DrawableRes
    public int getValImg() {
        // Only TOKEN gets the token image; CASH and any other code fall back to the coin image.
        return getValType() == ValType.TOKEN ? R.drawable.scratc_card_token : R.drawable.scratc_card_coin;
    }

    public boolean isSupportSlot() {
        // Short-circuits, so pickSlot runs only for supported awards.
        return isSupport() && pickSlot() != null;
    }

    public Slot pickSlot() {
        // A null result from Slot.pick is not cached, so the lookup repeats on the next call.
        if (mSlot == null) {
            mSlot = Slot.pick(this);
        }
        return mSlot;
    }

    @Override
    public WinAward clone() {
        try {
            // Shallow copy, so the cached Slot is shared with the original; null on
            // CloneNotSupportedException.
            return (WinAward) super.clone();
        } catch (CloneNotSupportedException ignore) {
            return null;
        }
    }

    public WinAward forceToken(int count) {
        WinAward clone = clone();
        // Changes only the copy; e.g. count 10 yields content "10" with type TOKEN while this
        // award keeps its own values.
        clone.setContent(String.valueOf(count));
        clone.setType(ValType.TOKEN);
        return clone;
    }
}
