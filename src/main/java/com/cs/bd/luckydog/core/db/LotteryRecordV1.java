/*
 * Defines one persisted lottery state: an index and two timestamps, plus the signature and record
 * id from VerifibleTable. Its toString produces the JSON-like text that VerifibleTable signs and
 * verifies, so the fields it lists and their order fix the signature of each row. Unlike
 * CreditRecordV1, its setters return void and cannot be chained. Db's Version_1 creates its table
 * alongside the credit table.
 */
package com.cs.bd.luckydog.core.db;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

@Table(name = LotteryRecordV1.TABLE)
public class LotteryRecordV1 extends VerifibleTable {

    public static final String TABLE = "lottery_record_v1";
    /**
     * Evaluates to "LOTTERY_RECORD_V1".
     */
    public static final String TAG = TABLE.toUpperCase();
    public static final int VER = 1;

    @Column(name = LotteryRecordV1.COL_LOTTERY_IDX)
    private int lottery_idx;
    public static final String COL_LOTTERY_IDX = "lottery_idx";

    @Column(name = LotteryRecordV1.COL_LAST_SCRATCH_TIMESTAMP)
    private long last_scratch_timestamp;
    public static final String COL_LAST_SCRATCH_TIMESTAMP = "last_scratch_timestamp";

    @Column(name = LotteryRecordV1.COL_LAST_REFRESH_TIMESTAMP)
    private long last_refresh_timestamp;
    public static final String COL_LAST_REFRESH_TIMESTAMP = "last_refresh_timestamp";

    public int getLotteryIndex() {
        return lottery_idx;
    }

    public void setLotteryIndex(int lotteryIndex) {
        this.lottery_idx = lotteryIndex;
    }

    public long getLastScratchTimestamp() {
        return last_scratch_timestamp;
    }

    public void setLastScratchTimestamp(long lastScratchTime) {
        this.last_scratch_timestamp = lastScratchTime;
    }

    public long getLastRefreshTimestamp() {
        return last_refresh_timestamp;
    }

    public void setLastRefreshTimestamp(long lastRefreshTime) {
        this.last_refresh_timestamp = lastRefreshTime;
    }

    /**
     * This text is the signing input, so any change to it invalidates existing signatures.
     */
    @Override
    public String toString() {
        return "{" +
                "\"" + COL_LOTTERY_IDX + "\":" + lottery_idx +
                ",\"" + COL_LAST_SCRATCH_TIMESTAMP + "\":" + last_scratch_timestamp +
                ",\"" + COL_LAST_REFRESH_TIMESTAMP + "\":" + last_refresh_timestamp +
                '}';
    }

    @Override
    public LotteryRecordV1 clone() {
        return (LotteryRecordV1) super.clone();
    }
}
