/*
 * Data function that supplies the shared AdPool singleton in place of the base class's unsupported
 * getAd.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.ad.AdPool;

public class SimpleAdDataFun extends SimpleDataFun {

    protected AdPool mAdPool;

    @Override
    public AdPool getAd() {
        return mAdPool;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only in onCreate, so getAd returns null before creation.
        mAdPool = AdPool.getInstance();
    }

}
