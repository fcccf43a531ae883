/*
 * Makes sure a one-time upload of locally stored credit sums has been attempted before any
 * subclass request runs. proceed checks the once-synced flag in the control config. If the flag is
 * unset, it sums cash and coin from the local database, sends them with SynchronizeUserActionV2
 * and sets the flag, and only then runs the parent request. The sync action itself skips this
 * step, so it cannot recurse into itself.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.db.Db;
import com.cs.bd.luckydog.core.db.earn.CreditResult;
import com.cs.bd.luckydog.core.db.earn.QueryCreditSumDao;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class AbsSyncAction<T> extends TrySettlementAction<T> {

    public AbsSyncAction(final String tag, final Type type, final String relativePath) {
        super(tag, type, relativePath);
    }

    @Override
    public T proceed() throws Exception {
        proceedSync();
        return superProceed();
    }

    private T superProceed() throws Exception {
        return super.proceed();
    }

    private void proceedSync() throws Exception {
        boolean isSynced = Configs.getInstance(mContext).getCtrlConfig().isOnceSynced();
        if (!isSynced) {
            if (this instanceof SynchronizeUserActionV2) {
                // 不做数据同步处理
            } else {
                // Class-wide lock plus a second flag read, so threads that passed the first check
                // wait here and then find the flag set instead of syncing again.
                synchronized (AbsSyncAction.class) {
                    isSynced = Configs.getInstance(mContext).getCtrlConfig().isOnceSynced();
                    if (!isSynced) {
                        QueryCreditSumDao dao = new QueryCreditSumDao(mContext.getApplicationContext());
                        CreditResult result = (CreditResult) Db.getInstance(mContext).access(dao).exec(null);
                        // cash is sent as its full decimal string, while coin.intValue() drops any
                        // fractional part.
                        BigDecimal cash = result.getSumVal(2);
                        BigDecimal coin = result.getSumVal(1);

                        try {
                            LogUtils.d(mTag, "proceed: 发起用户数据同步");
                            new SynchronizeUserActionV2(cash.toString(), coin.intValue()).proceed();
                        } catch (Exception e) {
                            // Error 10009 is swallowed and falls through to set the flag. Any
                            // other API error sets the flag before rethrowing, so it is not
                            // retried. A non-API failure rethrows without setting it, so the next
                            // request attempts the sync again.
                            if (e instanceof ApiException) {
                                ApiException ae = (ApiException) e;
                                if (ae.mErr == 10009) {
                                    // Ignore
                                } else {
                                    Configs.getInstance(mContext).getCtrlConfig().setOnceSynced();
                                    throw e;
                                }
                            } else {
                                throw e;
                            }
                        }
                        Configs.getInstance(mContext).getCtrlConfig().setOnceSynced();
                    }
                }
            }
        }
    }
}
