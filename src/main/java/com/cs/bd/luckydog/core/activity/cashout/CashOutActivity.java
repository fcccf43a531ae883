/*
 * Entry point for the cash-out screen. It starts itself with the new-task flag and builds the
 * screen from a data function and a view function. These are appended after whatever the
 * superclass adds.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * 兑现页面ProxyActivity
 */

public class CashOutActivity extends FunProxy {

    public static final String TAG = "CashOutActivity";

    public static void startActivity(Context context) {
        Intent intent = newIntent(context, CashOutActivity.class);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
        super.onCreateFun(activity, context, funs);
        // Added before the view; the two reach each other through getEvent, as CashOutDataFun does
        // with ICashOutViewFun.
        funs.add(new CashOutDataFun());
        funs.add(new CashOutView());
    }

}
