/*
 * Runs the synced request of the parent chain, then stamps the result with a currency symbol
 * before returning it. The symbol is read from the control config. Only when that value is empty
 * does the code fetch user info from the server, store the currency it reports, and reuse it on
 * later calls.
 */
package com.cs.bd.luckydog.core.http.api;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.AbsCurrencyBean;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Type;

public class AbsCurrencyAction<T> extends AbsSyncAction<T> {
    private static final String TAG = "AbsCurrencyAction";

    public AbsCurrencyAction(final String tag, final Type type, final String relativePath) {
        super(tag, type, relativePath);
    }

    @Override
    public T proceed() throws Exception {
        T value = super.proceed();
        // The symbol is obtained after the main request, so failing to get it throws even though
        // the request itself already succeeded.
        AbsCurrencyBean.injectCurrencySymbol(value, proceedCurrencySymbol());
        return value;
    }

    private String proceedCurrencySymbol() throws Exception {
        String symbol = Configs.getInstance(mContext).getCtrlConfig().getCurrencySymbol();
        if (TextUtils.isEmpty(symbol)) {
            // Double-checked under a class-wide lock: concurrent actions of any subclass make at
            // most one user-info call, and waiting threads see the stored symbol on the second
            // read.
            synchronized (AbsCurrencyAction.class) {
                symbol = Configs.getInstance(mContext).getCtrlConfig().getCurrencySymbol();
                if (TextUtils.isEmpty(symbol)) {
                    LogUtils.d(TAG, "proceedCurrencySymbol: 获取服务器货币符号");
                    UserInfoActionV2 action = UserInfoActionV2.INSTANCE;
                    symbol = action.proceed().getCurrency();
                    if (TextUtils.isEmpty(symbol)) {
                        // An empty symbol from the server is stored nowhere, so the next action
                        // tries the fetch again.
                        throw new ApiException("Unable to maintain currency symbol from server");
                    }
                    Configs.getInstance(mContext).getCtrlConfig().setCurrencySymbol(symbol);
                }
            }
        }
        return symbol;
    }
}
