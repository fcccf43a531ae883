/*
 * Base for award entries whose value type and value come from subclasses. It decides whether an
 * award can be shown and picks the icon for its value type. When the injected currency symbol is
 * not the dollar sign, it draws a custom currency icon.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;

public abstract class AbsAwardBean extends AbsCurrencyBean implements IAwardUnit {

    private static final String CURRENCY = "$";

    public AbsAwardBean() {
    }

    /**
     * True only for value types 4 and 5 with a non-empty value; for any other type getValIcon
     * throws.
     */
    public boolean isSupport() {
        return (getValType() == 4 || getValType() == 5)
                && !TextUtils.isEmpty(getVal());
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getValIcon(Context context) throws UnsupportedOperationException {
        if (getValType() == 4) {
            // A null symbol also fails this equality, so it takes the custom-icon branch too.
            if (!CURRENCY.equals(getCurrencySymbol())) {
                return CurrentCreator.getCurrencyIcon(context, new CurrentCreator.Config(getCurrencySymbol())
                        .setWidth(17f).setHeight(29f).setTextSize(31.66f).setGradientColors("#efac1c", "#fffc89", "#efac1c"));
            } else {
                return context.getResources().getDrawable(R.drawable.img_coin);
            }
        } else if (getValType() == 5) {
            return context.getResources().getDrawable(R.drawable.img_token);
        }
        throw new UnsupportedOperationException("Unsupported val type: " + getValType());
    }
}
