/*
 * Produces a small currency icon for a symbol. getCurrencyIcon first looks for a bundled drawable
 * whose Currency entry has exactly that symbol. Failing that, it draws the symbol with
 * CurrencyDrawable, using the sizes and gradient colors set on a Config. Config is a chained
 * builder: only the symbol is required, and the other values stay 0 or null unless their setters
 * are called.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.CurrencyDrawable;

/**
 * <br> Description: 用来生成不同地区的 货币 小图标
 */
public class CurrentCreator {
    /**
     * 目前适配到现在支持的国家的货币
     */
    enum Currency {
        /**
         * Each entry pairs a symbol with a bundled drawable; hookCurrencyIcon scans values() in
         * declaration order and stops at the first match.
         */
        TL_PH("\u20B1", R.drawable.cash_peso_small), // 菲律宾
        TR_TR("\u20BA", R.drawable.cash_tr_small), // 土耳其
        UK_UA("\u20B4", R.drawable.cash_ua_small); // 乌克兰
        private String mCurrency; // 货币symbol
        private int mIconId; // 货币图标

        Currency(String currency, @DrawableRes int iconId) {
            mCurrency = currency;
            mIconId = iconId;
        }

    }

    public static Drawable getCurrencyIcon(@NonNull Context context, @NonNull Config config) {
        // A bundled drawable is returned as loaded; the generated icon is built only when no entry
        // matches.
        Drawable drawable = hookCurrencyIcon(context, config);
        if (drawable != null) {
            // 这里直接返回，不进行 Drawable 的 bound 操作
            return drawable;
        }
        return getCurrencyDrawable(context, config);
    }

    /**
     * @param context Context
     * @param config  配置的货币symbol（如：$、€...），适配到指定的国家则返回指定图标
     * @return 返回指定的货币图标，如果没有适配的图标，则返回null
     */
    private static Drawable hookCurrencyIcon(Context context, Config config) {
        for (Currency enumCurrency : Currency.values()) {
            // Exact, case-sensitive match: "$" matches no entry and falls through to the generated
            // icon, and a null symbol never matches.
            if (enumCurrency.mCurrency.equals(config.mCurrency)) {
                // Context.getDrawable exists only from API 21, so older devices use
                // Resources.getDrawable, which takes no theme.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? context.getDrawable(enumCurrency.mIconId)
                        : context.getResources().getDrawable(enumCurrency.mIconId);
            }
        }
        return null;
    }

    /**
     * 没有适配的图标时，用配置生成货币图标
     *
     * @param context Context
     * @param config  来源于配置的货币symbol
     * @return 生成的货币图标
     */
    @NonNull
    private static CurrencyDrawable getCurrencyDrawable(Context context, Config config) {
        // Any Config value never set arrives here as 0 or null.
        CurrencyDrawable currencyDrawable = new CurrencyDrawable(context);
        currencyDrawable.setWidth(config.mWidth);
        currencyDrawable.setHeight(config.mHeight);
        currencyDrawable.setTextSize(config.mTextSize);
        currencyDrawable.setGradientColors(config.mGradientColors);
        // 货币symbol来源于设置
        currencyDrawable.setText(config.mCurrency);
        return currencyDrawable;
    }

    public static class Config {
        private String mCurrency;
        private float mWidth;
        private float mHeight;
        private float mTextSize;
        private String[] mGradientColors;

        public Config(@NonNull String currency) {
            mCurrency = currency;
        }

        /**
         * @param width 图标宽度
         */
        public Config setWidth(float width) {
            mWidth = width;
            return this;
        }

        /**
         * @param height 图标高度
         */
        public Config setHeight(float height) {
            mHeight = height;
            return this;
        }

        /**
         * @param textSize 文字大小
         */
        public Config setTextSize(float textSize) {
            mTextSize = textSize;
            return this;
        }

        /**
         * @param gradientColors 背景渐变色
         */
        public Config setGradientColors(String... gradientColors) {
            mGradientColors = gradientColors;
            return this;
        }
    }

}
