/*
 * Wraps the server's event list and sorts it lazily into lotteries, one bonus event, one slot
 * event and custom events keyed by sequence, caching each result on first request. A currency
 * symbol or timestamp set here reaches every event and, through Event, every award. The caches are
 * never cleared, so they reflect the list as it was when first read.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

import flow.frame.util.DataUtil;

import java.util.Collections;
import java.util.List;

public class Events extends AbsCurrencyBean {

    /**
     * Shared across instances and created on first use; it keeps the events whose isSupportLottery
     * is true.
     */
    private static DataUtil.Filter<Event> sLotteryFilter;

    private final List<Event> events;

    private List<Event> lotteries;
    private Event bonus;
    private Event slot;
    private SparseArrayCompat<Event> customEvents;
    private SparseArrayCompat<Event> uncheckedCustomEvents;

    public Events(List<Event> list) {
        events = list;
    }

    @NonNull
    public List<Event> getLotteries() {
        if (lotteries == null) {
            List<Event> list = events;
            DataUtil.Filter<Event> f = sLotteryFilter;
            if (f == null) {
                sLotteryFilter = f = new DataUtil.Filter<Event>() {
                    @Override
                    public boolean accept(Event item) {
                        return item.isSupportLottery();
                    }
                };
            }
            lotteries = DataUtil.filter(list, f);
        }
        // Falls back to an empty list when lotteries is still null, so callers always get a
        // non-null list.
        return lotteries == null ? Collections.<Event>emptyList() : lotteries;
    }

    @Nullable
    public Event getBonus() {
        // Takes the first event in list order that supports bonus. When none does, null is not
        // cached and the list is rescanned on the next call.
        if (bonus == null) {
            int size = DataUtil.getSize(events);
            for (int i = 0 ; i < size; i++) {
                Event ev = events.get(i);
                if (ev.isSupportBonus()) {
                    bonus = ev;
                    break;
                }
            }
        }
        return bonus;
    }

    @Nullable
    public Event getSlot() {
        // Same first-match scan for slot events, with the same rescan when none is found.
        if (slot == null) {
            int size = DataUtil.getSize(events);
            for (int i = 0 ; i < size; i++) {
                Event ev = events.get(i);
                if (ev.isSupportSlot()) {
                    slot = ev;
                    break;
                }
            }
        }
        return slot;
    }

    /**
     * Evaluation stops at the first non-empty group, so later caches may stay unfilled.
     */
    public boolean isEmpty() {
        return DataUtil.isEmpty(getLotteries()) && getBonus() == null && getSlot() == null && getCustomEvents().size() == 0;
    }

    @NonNull
    public SparseArrayCompat<Event> getCustomEvents() {
        if (customEvents == null) {
            customEvents = new SparseArrayCompat<>();
            int size = DataUtil.getSize(events);
            for (int i = 0 ; i < size; i++) {
                Event slot = events.get(i);
                // Keeps only custom events whose awards are all supported. If two share a
                // sequence, the later one wins, since put replaces the key.
                if (slot.getGroup() == Event.Group.CUSTOM_EVENT && slot.isSupportVal()) {
                    customEvents.put(slot.getSequence(), slot);
                }
            }
        }
        return customEvents;
    }

    @NonNull
    public SparseArrayCompat<Event> getUncheckedCustomEvents() {
        if (uncheckedCustomEvents == null) {
            uncheckedCustomEvents = new SparseArrayCompat<>();
            int size = DataUtil.getSize(events);
            for (int i = 0 ; i < size; i++) {
                Event slot = events.get(i);
                // Same map without the award check, so unsupported custom events are included.
                if (slot.getGroup() == Event.Group.CUSTOM_EVENT) {
                    uncheckedCustomEvents.put(slot.getSequence(), slot);
                }
            }
        }
        return uncheckedCustomEvents;
    }

    @Override
    public void setCurrencySymbol(String symbol) {
        super.setCurrencySymbol(symbol);
        injectCurrencySymbol(events, symbol);
    }

    @Override
    public void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        injectTimestamp(events, timestamp);
    }
}
