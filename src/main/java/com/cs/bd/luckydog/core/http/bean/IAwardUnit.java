/*
 * Award contract: a value type, a value, and an icon for that value.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IAwardUnit extends ICurrencyUnit {

    int getValType();

    String getVal();

    Drawable getValIcon(Context context) throws UnsupportedOperationException;
}
