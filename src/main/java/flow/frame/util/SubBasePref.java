/*
 * Keeps keys apart inside a BasePref store by putting a prefix ending in "_" before keys resolved
 * through getKey(), so several groups can share one preferences file.
 */
package flow.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SubBasePref extends BasePref {

    protected final String mPrefix;

    public String getPrefix() {
        return mPrefix;
    }

    public SubBasePref(Context context, String name, int mode, String prefix) {
        super(context, name, mode);
        // "user" becomes "user_", while "user_" stays as it is.
        mPrefix = prefix.endsWith("_") ? prefix : prefix + "_";
    }

    public SubBasePref(SharedPreferences sp, String prefix) {
        super(sp);
        mPrefix = prefix.endsWith("_") ? prefix : prefix + "_";
    }

    @Override
    protected String getKey(String key) {
        // The prefix is added outside the key returned by the base class's own getKey().
        return mPrefix + super.getKey(key);
    }
}
