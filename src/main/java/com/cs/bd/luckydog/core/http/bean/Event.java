/*
 * Server event with its awards, grouped by an int code that decides whether it is shown as a
 * lottery card, a bonus card, a slot or a custom event. Its support checks combine the group with
 * the awards' own support. When a currency symbol or timestamp is set on the event, it is pushed
 * down into every award. For a big-card event, the lottery is picked once from the sequence and
 * cached, and clone gives a copy whose award list can be changed on its own.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class Event extends AbsCurrencyBean implements Cloneable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("group")
    private int group;
    @SerializedName("sequence")
    private int sequence;
    @SerializedName("max_lottery_count_per_day")
    private int countLimitation;
    @SerializedName("awards")
    private List<EventAward> awards;

    /**
     * Cache filled by pickLottery; it has no SerializedName key.
     */
    private Lottery mLottery;

    @Nullable
    public static Event from(String json) {
        return JSON.from(json, Event.class);
    }

    @IntDef(value = {Group.DEFAULT, Group.SLOT, Group.SMALL_CARD, Group.BIG_CARD, Group.CUSTOM_EVENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {
        int DEFAULT = 0;
        int SLOT = 5;
        int BIG_CARD = 6;
        int SMALL_CARD = 7;
        int CUSTOM_EVENT = 9;
    }

    public String getCover() {
        return cover;
    }

    public Event setCover(String mCover) {
        this.cover = mCover;
        return this;
    }

    public int getId() {
        return id;
    }

    public Event setId(int mId) {
        this.id = mId;
        return this;
    }

    public String getName() {
        return name;
    }

    public Event setName(String mName) {
        this.name = mName;
        return this;
    }

    public int getGroup() {
        return group;
    }

    public Event setGroup(int group) {
        this.group = group;
        return this;
    }

    public int getSequence() {
        return sequence;
    }

    public Event setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public int getCountLimitation() {
        return countLimitation;
    }

    public Event setCountLimitation(int countLimitation) {
        this.countLimitation = countLimitation;
        return this;
    }

    public List<EventAward> getAwards() {
        return awards;
    }

    public Event setAwards(List<EventAward> mAwards) {
        this.awards = mAwards;
        return this;
    }

    /**
     * The parent field is set first, then every award receives the same symbol; the injector skips
     * a null award list.
     */
    @Override
    public void setCurrencySymbol(String symbol) {
        super.setCurrencySymbol(symbol);
        injectCurrencySymbol(awards, symbol);
    }

    @Override
    public void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        injectTimestamp(awards, timestamp);
    }

    public boolean hasAwards() {
        return !DataUtil.isEmpty(awards);
    }

    public EventAward getFirstAward() {
        return DataUtil.getFirst(awards);
    }

    /**
     * Returns false as soon as one award fails isSupport. When all pass, the answer is whether any
     * award exists, so an empty or missing list gives false.
     */
    public boolean isSupportVal() {
        int size = DataUtil.getSize(awards);
        for (int i = 0 ; i < size; i++) {
            if (!awards.get(i).isSupport()) return false;
        }
        return hasAwards();
    }

    /**
     * pickLottery is called last, only after the group and award checks pass, and it may cache a
     * Lottery as a side effect.
     */
    public boolean isSupportLottery() {
        return getGroup() == Group.BIG_CARD && isSupportVal() && pickLottery() != null;
    }

    public boolean isSupportBonus() {
        return getGroup() == Group.SMALL_CARD && isSupportVal();
    }

    public boolean isSupportSlot() {
        return getGroup() == Group.SLOT && isSupportVal();
    }

    /* To call only for group {@link Group#BIG_CARD}. */
    public Lottery pickLottery() {
        // For other groups it returns null. A null pick is not cached, so each later call tries
        // Lottery.pick again.
        if (mLottery == null && getGroup() == Group.BIG_CARD) {
            mLottery = Lottery.pick(sequence);
        }
        return mLottery;
    }

    /**
     * The shallow copy from super.clone shares the cached Lottery and the award objects. Only the
     * list is new, so adding or removing awards on the copy leaves the original's list alone. Null
     * is returned if cloning throws.
     */
    @Override
    public Event clone() {
        Event o = null;
        try {
            o = (Event)super.clone();
            o.awards = o.awards != null ? new ArrayList<>(o.awards) : null;
            int size = DataUtil.getSize(o.awards);
            for (int i = 0; i < size; i++) {
                EventAward awd = o.awards.get(i);
                o.awards.set(i, awd);
            }
        } catch (CloneNotSupportedException e) {
        }

        return o;
    }
}
