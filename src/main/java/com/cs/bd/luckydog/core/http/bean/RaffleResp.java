/*
 * Holds one raffle result parsed from JSON: a play id, the won awards, related events and event
 * ids, plus currency and timestamp state inherited from AbsCurrencyBean. Identity rests on play_id
 * alone, and the currency and timestamp setters also pass their values on along with the awards
 * list. clone makes a copy whose lists and id array are not shared, and forceToken rewrites that
 * copy into token awards.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RaffleResp extends AbsCurrencyBean implements Cloneable {
    @SerializedName("play_id")
    private long play_id;
    @SerializedName("awards")
    private List<WinAward> awards;
    @SerializedName("events")
    private List<Event> events;
    @SerializedName("eventIds")
    private int[] eventIds;

    @Nullable
    public static RaffleResp from(String json) {
        return JSON.from(json, RaffleResp.class);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        RaffleResp resp = (RaffleResp) obj;

        // Only play_id decides equality, so two results of the same play compare equal even if
        // their awards or events differ.
        return play_id == resp.play_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, matching equals; e.g.
        // play_id 2^32+5 gives (2^32+5)^1 = 2^32+4, which casts to 4.
        return (int) (play_id ^ (play_id >>> 32));
    }

    /**
     * 是否中奖了
     */
    public boolean isHit() {
        // A hit needs both a positive play id and a non-empty award list; a zero or negative id
        // reports no hit even when awards are present.
        return play_id > 0 && !DataUtil.isEmpty(awards);
    }

    public long getPlayId() {
        return play_id;
    }

    public RaffleResp setPlayId(long play_id) {
        this.play_id = play_id;
        return this;
    }

    public List<WinAward> getAwards() {
        return awards;
    }

    public RaffleResp setAwards(List<WinAward> awards) {
        this.awards = awards;
        return this;
    }

    public List<Event> getEvents() {
        return events;
    }

    public RaffleResp setEvents(Event... events) {
        // Copies the array into a fresh list sized to it, so later writes to the array do not
        // reach this object; a null array throws at events.length.
        ArrayList<Event> list = new ArrayList<>(events.length);
        Collections.addAll(list, events);
        return setEvents(list);
    }

    public RaffleResp setEvents(List<Event> events) {
        this.events = events;
        return this;
    }

    public int[] getEventIds() {
        return eventIds;
    }

    public RaffleResp setEventIds(int[] eventIds) {
        this.eventIds = eventIds;
        return this;
    }

    @Override
    public void setCurrencySymbol(String currencySymbol) {
        // Base state is set first, then the same value is handed to the inherited inject helper
        // together with the awards list.
        super.setCurrencySymbol(currencySymbol);
        injectCurrencySymbol(awards, currencySymbol);
    }

    @Override
    public void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        injectTimestamp(awards, timestamp);
    }

    public WinAward getFirstAward() {
        return DataUtil.getFirst(awards);
    }

    public Event getFirstEvent() {
        return DataUtil.getFirst(events);
    }

    public boolean isSupport() {
        WinAward award = getFirstAward();
        // Support is judged by the first award only; with no first award the result is false.
        return award != null && award.isSupport();
    }

    @Nullable
    public WinAward getAward(int lotteryId) {
        int size = DataUtil.getSize(awards);
        // Linear scan returning the first award whose lottery id matches, so with duplicates the
        // earliest wins; null when none match.
        for (int i = 0; i < size; i++) {
            WinAward award = awards.get(i);
            if (lotteryId == award.getLottery_id()) {
                return award;
            }
        }
        return null;
    }

    @Override
    public RaffleResp clone() {
        RaffleResp clone = null;
        try {
            clone = (RaffleResp) super.clone();
            // super.clone copies field references, so the list is rebuilt and each element swapped
            // for its own clone; without this the copy would share award objects with this one.
            clone.awards = clone.awards != null ? new ArrayList<>(clone.awards) : null;
            for (int i = 0, s = DataUtil.getSize(clone.awards); i < s; i++) {
                WinAward award = clone.awards.get(i);
                clone.awards.set(i, award.clone());
            }
            clone.events = clone.events != null ? new ArrayList<>(clone.events) : null;
            for (int i = 0, s = DataUtil.getSize(clone.events); i < s; i++) {
                Event event = clone.events.get(i);
                clone.events.set(i, event.clone());
            }
            clone.eventIds = clone.eventIds != null ? clone.eventIds.clone() : null;
        } catch (CloneNotSupportedException e) {
            // ignore
        }
        // Null comes back only when CloneNotSupportedException was caught.
        return clone;
    }

    public RaffleResp forceToken(int count) {
        RaffleResp clone = clone();
        for (int i = 0, s = DataUtil.getSize(clone.awards); i < s; i++) {
            WinAward award = clone.awards.get(i);
            award.setType(ValType.TOKEN);
            // Writes go to the clone's own award copies, so this object's awards keep their
            // values; e.g. count 30 gives type TOKEN and content "30".
            award.setContent(String.valueOf(count));
        }
        for (int i = 0, s = DataUtil.getSize(clone.events); i < s; i++) {
            Event event = clone.events.get(i);
            // Event awards are reached through each cloned Event's getAwards and rewritten the
            // same way.
            List<EventAward> awards = event.getAwards();
            for (int j = 0, s1 = DataUtil.getSize(awards); j < s1; j++) {
                EventAward award = awards.get(j);
                award.setType(ValType.TOKEN);
                award.setContent(String.valueOf(count));
            }
        }
        return clone;
    }
}
