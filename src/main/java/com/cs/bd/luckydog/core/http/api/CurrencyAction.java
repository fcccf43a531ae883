/*
 * Fetches currency info from /api/v1/currency after the one-time sync, turning a null parse result
 * into an ApiException, so callers get either a non-null Currency or an exception.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.util.LogUtils;

public class CurrencyAction extends AbsSyncAction<Currency> {

    public static final String TAG = "CurrencyAction";

    public CurrencyAction() {
        super(TAG, Currency.class, "/api/v1/currency");
    }

    @Override
    protected Currency parse(@NonNull String json) throws Exception {
        Currency currency = super.parse(json);
        if (currency == null) {
            throw new ApiException("Raffle action result is not supported");
        }
        LogUtils.i(TAG, "currency = " + currency);
        return currency;
    }
}
