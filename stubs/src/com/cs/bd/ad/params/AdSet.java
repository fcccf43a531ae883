package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's ad SDK AdSet: a list of (ad network, ad style) pairs, used for the
 * ad types the app supports and the ones it loads itself.
 */
public class AdSet {
    private final List<AdType> mAdTypes;

    private AdSet(List<AdType> adTypes) {
        mAdTypes = Collections.unmodifiableList(new ArrayList<>(adTypes));
    }

    /** Whether the set holds the pair (advDataSource, onlineAdvType). */
    public boolean contains(int advDataSource, int onlineAdvType) {
        for (AdType type : mAdTypes) {
            if (type.mAdvDataSource == advDataSource && type.mOnlineAdvType == onlineAdvType) {
                return true;
            }
        }
        return false;
    }

    public static class AdType {
        final int mAdvDataSource;
        final int mOnlineAdvType;

        public AdType(int advDataSource, int onlineAdvType) {
            mAdvDataSource = advDataSource;
            mOnlineAdvType = onlineAdvType;
        }
    }

    public static class Builder {
        private final List<AdType> mAdTypes = new ArrayList<>();

        public Builder() {
        }

        public Builder add(AdType adType) {
            mAdTypes.add(adType);
            return this;
        }

        public AdSet build() {
            return new AdSet(mAdTypes);
        }
    }
}
