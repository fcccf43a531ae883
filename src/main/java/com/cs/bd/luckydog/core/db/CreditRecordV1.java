/*
 * Defines one persisted credit change: a timestamp, a type, a delta held as text, a source and a
 * remark, plus the signature and record id inherited from VerifibleTable. Setters return this, so
 * a record can be built by chaining. A record is built either from an ILeagcyEarnCell and a time,
 * or parsed back from JSON text. toString writes the fields as JSON-like text, and VerifibleTable
 * signs that text. As a result, the field set and the order in toString determine every stored
 * signature.
 */
package com.cs.bd.luckydog.core.db;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.db.earn.ILeagcyEarnCell;
import com.cs.bd.luckydog.core.util.LogUtils;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = CreditRecordV1.TABLE)
public class CreditRecordV1 extends VerifibleTable {
    public static final String TABLE = "credit_record_v1";
    /**
     * Evaluates to "CREDIT_RECORD_V1".
     */
    public static final String TAG = TABLE.toUpperCase();
    public static final int VER = 1;

    @Column(name = CreditRecordV1.COL_TIMESTAMP)
    private long timestamp;
    public static final String COL_TIMESTAMP = "timestamp";

    @Column(name = CreditRecordV1.COL_VAL_TYPE)
    private int val_type;
    public static final String COL_VAL_TYPE = "val_type";

    @Column(name = CreditRecordV1.COL_VAL_DELTA)
    private String val_delta;
    public static final String COL_VAL_DELTA = "val_delta";

    @Column(name = CreditRecordV1.COL_VAL_FROM)
    private int val_from;
    public static final String COL_VAL_FROM = "val_from";

    @Column(name = CreditRecordV1.COL_REMARK)
    private String remark;
    public static final String COL_REMARK = "remark";

    public long getTimestamp() {
        return timestamp;
    }

    public CreditRecordV1 setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getValType() {
        return val_type;
    }

    public CreditRecordV1 setValType(int valType) {
        this.val_type = valType;
        return this;
    }

    public String getValDelta() {
        return val_delta;
    }

    /**
     * The BigDecimal(String) constructor throws NumberFormatException if val_delta is not numeric
     * text.
     */
    public BigDecimal getValDeltaDecimal() {
        return new BigDecimal(val_delta);
    }

    public CreditRecordV1 setValDelta(String valDelta) {
        this.val_delta = valDelta;
        return this;
    }

    public int getValFrom() {
        return val_from;
    }

    public CreditRecordV1 setValFrom(int valFrom) {
        this.val_from = valFrom;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public CreditRecordV1 setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Copies the type, source and value from the cell. The float value is stored through
     * Float.toString; for example, 1.5f becomes "1.5" and 1.0E10f becomes "1.0E10", and BigDecimal
     * can parse both.
     */
    public CreditRecordV1 setVal(ILeagcyEarnCell cell) {
        setValType(cell.getLegacyValType());
        setValFrom(cell.getLegacyValFrom());
        setValDelta(Float.toString(cell.getLegacyVal()));
        return this;
    }



    /**
     * Requires all five keys. A missing key or malformed text is logged and yields null instead of
     * throwing. The signature and record id are not read, so a parsed record starts unsigned.
     */
    @Nullable
    public static CreditRecordV1 from(String s) {
        final CreditRecordV1 ret;
        try {
            ret = new CreditRecordV1();

            final JSONObject jsonObject = new JSONObject(s);
            ret.setTimestamp(jsonObject.getLong(COL_TIMESTAMP));
            ret.setValType(jsonObject.getInt(COL_VAL_TYPE));
            ret.setValDelta(jsonObject.getString(COL_VAL_DELTA));
            ret.setValFrom(jsonObject.getInt(COL_VAL_FROM));
            ret.setRemark(jsonObject.getString(COL_REMARK));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "from: ", e);
            return null;
        }
        return ret;
    }

    @Override
    public String toString() {
        // This text is the input that createSign hashes, so changing the keys, the order or the
        // quoting changes every signature and makes existing rows fail verification. val_delta is
        // written without quotes, while remark is quoted.
        return "{" +
                "\"" + COL_TIMESTAMP + "\":" + timestamp +
                ",\"" + COL_VAL_TYPE + "\":" + val_type +
                ",\"" + COL_VAL_DELTA + "\":" + val_delta +
                ",\"" + COL_VAL_FROM + "\":" + val_from +
                ",\"" + COL_REMARK + "\":\"" + remark + '\"' +
                '}';
    }

    /**
     * Sets the timestamp before copying the cell values. The remark stays null.
     */
    public static CreditRecordV1 newInstance(ILeagcyEarnCell cell, long time) {
        final CreditRecordV1 ret = new CreditRecordV1();

        ret.setTimestamp(time);
        ret.setVal(cell);

        return ret;
    }

    @Override
    public CreditRecordV1 clone() {
        return (CreditRecordV1) super.clone();
    }
}
