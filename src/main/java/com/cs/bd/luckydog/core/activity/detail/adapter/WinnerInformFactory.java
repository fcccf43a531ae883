/*
 * Supplies winner lines from a string-array resource, one per call, cycling without end.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.AutoViewFlipper;

public class WinnerInformFactory implements AutoViewFlipper.ItemFactory {

    private int mCurIndex = 0;
    private String[] mWinnerArray;

    public static WinnerInformFactory get(Context context) {
        return new WinnerInformFactory(context);
    }

    private WinnerInformFactory(Context context) {
        mWinnerArray = context.getResources().getStringArray(R.array.winner_info_list);
    }

    @Override
    public String getNextItem() {
        // The modulo wraps the index back to the start, e.g. with 3 entries successive calls
        // return items 0, 1, 2, 0.
        mCurIndex = mCurIndex % mWinnerArray.length;
        return mWinnerArray[mCurIndex++];
    }
}
