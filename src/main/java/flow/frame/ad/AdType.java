/*
 * Immutable pair of an ad source and an ad style with value equality, so it can serve as a
 * hash-map key or set element.
 */
package flow.frame.ad;

/**
 * 广告来源与广告样式的组合。
 */
public class AdType {
    public final int mSource;
    public final int mStyle;

    public AdType(final int source, final int style) {
        mSource = source;
        mStyle = style;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain AdType.
        if (o == null || getClass() != o.getClass()) return false;

        final AdType adType = (AdType) o;

        if (mSource != adType.mSource) return false;
        return mStyle == adType.mStyle;

    }

    @Override
    public int hashCode() {
        // Equal pairs always hash equally; for example, source 8 and style 3 give 31 * 8 + 3 =
        // 251.
        int result = mSource;
        result = 31 * result + mStyle;
        return result;
    }
}
