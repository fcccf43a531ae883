/*
 * Keeps per-day counters under the "earn" prefix. Lottery refresh counts are kept in a string set
 * keyed by Lottery ordinal, next to a timestamp entry. Per-event daily counts are stored encrypted
 * as "timestamp:count". A list of settlement timestamps is stored encrypted and joined with
 * semicolons. No stored data is ever deleted on a day change; instead, readers treat data from
 * another day as empty, so the next write starts the count over.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.EncryptPref;
import flow.frame.util.TimeUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EarnConfig extends AbsConfig {
    private static final String KEY_LOTTERY_REFRESH_RECORDS = "lottery_refresh_records";
    private static final String KEY_LOTTERY_REFRESH_RECORDS_TIMESTAMP = "timestamp";

    /**
     * 事件触发次数记录前缀
     */
    private static final String KEY_EVENT_COUNT_RECORD_PREFIX = "event_count_record_";

    /**
     * 本地结算记录 key
     */
    private static final String KEY_LOCAL_SETTLEMENT_RECORDS = "local_settlement_records";

    private static final String DIVIDER = ":";
    private static final String SEPARATOR_RECORDS = ";";

    public static final String TAG = "EarnConfig";
    public static final String PREFIX = "earn";

    public EarnConfig() {
        super(PREFIX);
    }

    /**
     * Timestamp t with records {0:2, 1:1} becomes {"timestamp:t", "0:2", "1:1"}. The whole set
     * replaces the previous one.
     */
    private void saveLotteryRefreshRecords(long timestamp, SparseIntArray records) {
        Set<String> set = new HashSet<>();

        set.add(KEY_LOTTERY_REFRESH_RECORDS_TIMESTAMP + DIVIDER + timestamp);

        int size = records.size();
        for (int i = 0; i < size; i++) {
            int lotteryId = records.keyAt(i);
            int refreshTime = records.valueAt(i);

            set.add(lotteryId + DIVIDER + refreshTime);
        }

        mPref.putStringSet(KEY_LOTTERY_REFRESH_RECORDS, set);
    }

    public int getLotteryRefreshRecord(long timestamp, Lottery lottery) {
        SparseIntArray records = getLotteryRefreshRecords(timestamp);
        // SparseIntArray.get returns 0 for a lottery with no record today.
        return records.get(lottery.ordinal());
    }

    /**
     * Reads today's counts, increments the one for this ordinal, and rewrites the whole set with
     * the given timestamp. If the stored data is from another day, the count restarts at 1.
     */
    public int addLotteryRefreshRecordAndGet(long timestamp, Lottery lottery) {
        SparseIntArray records = getLotteryRefreshRecords(timestamp);

        int id = lottery.ordinal();
        int count = records.get(id);
        records.put(id, ++count);

        saveLotteryRefreshRecords(timestamp, records);

        return count;
    }

    /**
     * 存储格式为字符串集合：timestamp:xxx、1:2、2:2
     */
    @NonNull
    private SparseIntArray getLotteryRefreshRecords(long now) {
        Set<String> records = mPref.getStringSet(KEY_LOTTERY_REFRESH_RECORDS, null);

        long date = TimeUtils.getDayStart(now);

        SparseIntArray array;

        // Stays null unless a timestamp entry from today is found, and a null value here empties
        // the result at the end.
        Long timestamp = null;
        if (DataUtil.isEmpty(records)) {
            array = new SparseIntArray(0);
        } else {
            array = new SparseIntArray(DataUtil.getSize(records));

            for (String s : records) {
                String[] strings = s.split(DIVIDER);
                int length = DataUtil.getSize(strings);
                // Skips entries that do not split into exactly two parts.
                if (length != 2) {
                    continue;
                }
                String key = strings[0];
                String value = strings[1];

                if (KEY_LOTTERY_REFRESH_RECORDS_TIMESTAMP.equals(key)) {
                    timestamp = DataUtil.parseLong(value);

                    // Set iteration order is arbitrary, so ids parsed before the timestamp entry
                    // are also discarded by the clear below.
                    if (timestamp != null && TimeUtils.getDayStart(timestamp) != date) {
                        LogUtils.d(TAG,
                                "getLotteryRefreshRecords: 读取刮卡刷新记录时发现跨天，请空记录数据");
                        // 跨天时丢弃全部记录
                        timestamp = null;
                        break;
                    }
                    continue;
                }

                int id = DataUtil.parseInt(key);
                int refreshTime = DataUtil.parseInt(value);

                // Keeps only non-negative ids with positive counts.
                if (id >= 0 && refreshTime > 0) {
                    array.put(id, refreshTime);
                }
            }
        }

        // Also applies when the set holds no timestamp entry at all.
        if (timestamp == null) {
            array.clear();
        }

        return array;
    }

    public int getEventTodayCount(long now, int event) {
        Pair<Long, Integer> record = getEventRecord(now, event);

        // Returns 0 when no record exists for today.
        return record != null ? record.second : 0;
    }

    /**
     * 获取当天的事件记录（时间戳:次数），非当天返回 null
     * <p>
     * 1. 当加法时发现存储时间戳已经是同一天，次数增加1
     * <p>
     * 2. 非同一天，次数置为1
     */
    @Nullable
    public Pair<Long, Integer> getEventRecord(long now, int event) {
        String key = KEY_EVENT_COUNT_RECORD_PREFIX + event;

        EncryptPref ep = mPref.getEncryptPref();
        String record = ep.getDecryptedString(key, null);

        if (!TextUtils.isEmpty(record)) {
            String[] s = record.split(DIVIDER);
            if (DataUtil.getSize(s) == 2) {
                long timestamp = DataUtil.parseLong(s[0], -1);
                int count = DataUtil.parseInt(s[1], -1);

                // Rejects unparsed values (-1), non-positive values, and records from another day.
                if (timestamp > 0 && count > 0 && !TimeUtils.isDifferentDay(timestamp, now)) {
                    return new Pair<>(timestamp, count);
                }
            }
        }

        return null;
    }

    public void increaseEventRecord(long now, int event) {
        String key = KEY_EVENT_COUNT_RECORD_PREFIX + event;

        Pair<Long, Integer> record = getEventRecord(now, event);

        int count = 1;
        if (record != null) {
            count = record.second + 1;
        }

        // Stores the day start rather than now. A third event today is written as "<dayStart>:3",
        // and an event after yesterday's record is written with count 1.
        long timestamp = TimeUtils.getDayStart(now);
        String value = timestamp + DIVIDER + count;

        mPref.getEncryptPref().putEncryptedString(key, value);
    }

    /**
     * 获取本地现行结算记录
     */
    @Nullable
    public List<Long> getLocalSettlementRecords() {
        // Returns null when nothing is stored. Negative or unparsable entries are dropped.
        synchronized (this) {
            EncryptPref ep = mPref.getEncryptPref();
            String s = ep.getDecryptedString(KEY_LOCAL_SETTLEMENT_RECORDS, null);
            if (!TextUtils.isEmpty(s)) {
                String[] strings = s.split(SEPARATOR_RECORDS);

                List<Long> records = new LinkedList<>();

                int size = DataUtil.getSize(strings);
                for (int i = 0; i < size; i++) {
                    long l = DataUtil.parseLong(strings[i], -1);
                    if (l >= 0) {
                        records.add(l);
                    }
                }
                return records;
            }
        }
        return null;
    }

    public void addLocalSettlementRecord(int slotCount) {
        synchronized (this) {
            long now = System.currentTimeMillis();

            List<Long> records = getLocalSettlementRecords();
            if (records == null) {
                records = new LinkedList<>();
            }

            for (int i = 0; i < slotCount; i++) {
                // Gives each slot a distinct value: slotCount 3 at time N adds N, N+1 and N+2. A
                // zero or negative count adds nothing, but the list is still rewritten.
                long timestamp = i + now;
                records.add(timestamp);
            }

            setLocalSettlementRecords(records);
        }
    }

    public void setLocalSettlementRecords(List<Long> records) {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();

            int size = DataUtil.getSize(records);
            for (int i = 0; i < size; i++) {
                Long record = records.get(i);
                // Each value is followed by ";", so [5, 7] is stored as "5;7;". String.split drops
                // the trailing empty piece, and an empty list stores "", which the getter reads
                // back as null.
                sb.append(record).append(SEPARATOR_RECORDS);
            }
            mPref.getEncryptPref().putEncryptedString(KEY_LOCAL_SETTLEMENT_RECORDS, sb.toString());
        }
    }
}
