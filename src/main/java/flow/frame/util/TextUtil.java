package flow.frame.util;

import android.support.annotation.Nullable;

/**
 * Text helpers.
 */
public class TextUtil {

    /**
     * @return the text as a String, or null for null
     */
    @Nullable
    public static String toString(@Nullable CharSequence text) {
        // The String is a snapshot, so later changes to a mutable CharSequence are not reflected
        // in it.
        return text != null ? text.toString() : null;
    }
}
