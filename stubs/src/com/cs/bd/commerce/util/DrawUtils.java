// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.DrawUtils):
// dp/sp to pixel conversion with the stored display metrics.
package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DrawUtils {

    private static float sDensity = 1.0f;
    private static float sScaledDensity = 1.0f;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm != null) {
            sDensity = dm.density;
            sScaledDensity = dm.scaledDensity;
        }
    }

    public static void resetDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sDensity = dm.density;
        sScaledDensity = dm.scaledDensity;
    }

    public static int dip2px(float dp) {
        return (int) (dp * sDensity + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * sScaledDensity + 0.5f);
    }
}
