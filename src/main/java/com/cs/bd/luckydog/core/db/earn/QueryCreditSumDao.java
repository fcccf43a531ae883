/*
 * Sums the legacy CreditRecordV1 rows per value type into a CreditResult: it walks an iterator
 * over that table through DbUtil.forEachValid with the signer from Configs, adds each row the
 * callback receives, and logs the result together with the count forEachValid returns.
 */
package com.cs.bd.luckydog.core.db.earn;

import android.content.Context;

import com.cs.bd.luckydog.core.db.CreditRecordV1;
import com.cs.bd.luckydog.core.db.DbUtil;
import com.cs.bd.luckydog.core.db.IDao;
import com.cs.bd.luckydog.core.db.VerifibleTable;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;

import core.xmate.db.DbException;
import core.xmate.db.DbManager;

import flow.frame.util.callback.Callback;

/**
 * Sums the legacy credit rows per value type. Rows whose signature does not verify are left out.
 */
public class QueryCreditSumDao implements IDao<CreditResult> {

    public static final String TAG = "QueryCreditSumDao";

    /**
     * Held only to reach Configs for the signer when access runs.
     */
    private final Context mContext;

    public QueryCreditSumDao(Context context) {
        mContext = context;
    }

    @Override
    public CreditResult access(DbManager db) throws DbException {
        final CreditResult result = new CreditResult();
        int invalid = DbUtil.forEachValid(Configs.getInstance(mContext).getSigner(),
                db.iterator(CreditRecordV1.class), new Callback<VerifibleTable>() {
                    @Override
                    public void onCall(VerifibleTable table) {
                        CreditRecordV1 record = (CreditRecordV1) table;
                        // Example: rows of type 1 with deltas 0.5 and 1.25 leave getSumVal(1) at
                        // 1.75, while a type with no row reads zero.
                        result.add(record.getValType(), record.getValDeltaDecimal());
                    }
                });
        LogUtils.d(TAG, "access: ", result, " 签名校验失败的记录数 = ", invalid);
        return result;
    }
}
