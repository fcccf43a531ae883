// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.io.mp.MPSPImpl):
// multi-process preferences; inside one process the platform SharedPreferences do the job.
package com.cs.bd.commerce.util.io.mp;

import android.content.Context;
import android.content.SharedPreferences;

public class MPSPImpl {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
