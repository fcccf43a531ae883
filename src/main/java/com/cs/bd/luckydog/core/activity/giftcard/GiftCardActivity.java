/*
 * Launches the gift card screen and builds it from two parts that the FunProxy base hosts
 * together: GiftCardView, which draws the screen, and GiftCardDataFun, which makes the requests.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * 礼品卡界面
 */
public class GiftCardActivity extends FunProxy {
    public static final String TAG = "GiftCardActivity";

    public static void startActivity(Context context) {
        Intent intent = newIntent(context, GiftCardActivity.class);
        // NEW_TASK lets startActivity be called from a Context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }


    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funList) {
        super.onCreateFun(activity, context, funList);
        funList.add(new GiftCardView());
        funList.add(new GiftCardDataFun());
    }
}
