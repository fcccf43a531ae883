/*
 * Touch listener that consumes every event by returning true, so the view's onTouchEvent is
 * skipped.
 */
package com.cs.bd.luckydog.core.widget;

import android.view.MotionEvent;
import android.view.View;

public class NoTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
