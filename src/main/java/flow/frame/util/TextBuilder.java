package flow.frame.util;

import android.text.TextUtils;

/**
 * Joins values into one line of text; null is written as "null".
 */
public class TextBuilder {

    private final StringBuilder mBuilder = new StringBuilder();
    private boolean mEmptyAsNull = true;

    public TextBuilder() {
    }

    /**
     * When enabled (the default), empty strings are written as "null"; when disabled they stay
     * empty.
     */
    public TextBuilder setEmptyAsNullEnable(boolean enable) {
        mEmptyAsNull = enable;
        return this;
    }

    public TextBuilder append(Object obj) {
        // Only CharSequence values are checked. Any other null is written as "null" by
        // StringBuilder.
        if (mEmptyAsNull && obj instanceof CharSequence && TextUtils.isEmpty((CharSequence) obj)) {
            obj = null;
        }
        mBuilder.append(obj);
        return this;
    }

    /**
     * Appends every value in order, without separators.
     */
    public TextBuilder append(Object... objs) {
        // A bare null literal resolves to this overload as a null array, so it adds nothing. A
        // null held in an Object variable goes to append(Object) instead.
        if (objs != null) {
            for (Object obj : objs) {
                append(obj);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
