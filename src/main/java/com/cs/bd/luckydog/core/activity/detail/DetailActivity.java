/*
 * Detail-page activity that adds a view Fun and a data Fun to the framework's list, so both share
 * this host.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * 大盘页
 */
public class DetailActivity extends FunProxy {

    public static final String TAG = "DetailActivity";

    /**
     * Builds the intent with the framework's newIntent helper and launches it through its static
     * startActivity.
     */
    public static void startActivity(Context context) {
        Intent intent = newIntent(context, DetailActivity.class);
        startActivity(context, intent);
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> mFuns) {
        super.onCreateFun(activity, context, mFuns);
        // The view is added before the data Fun, and the list keeps that order.
        mFuns.add(new DetailView());
        mFuns.add(new DetailDataFun());
    }
}
