/*
 * Declares access to an AdPool and a way to run a callback once resumed.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.ad.AdPool;

import flow.frame.util.callback.Callback;

public interface IDataFun {
    AdPool getAd();

    boolean doOnResume(@NonNull Callback<Void> callback);
}
