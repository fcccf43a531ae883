package com.cs.bd.luckydog.core;

import android.content.Context;

import com.cs.bd.luckydog.core.statistic.StatisticParams;
import com.cs.bd.luckydog.core.statistic.Statistics;

/**
 * The host's generic click statistic, uploaded as a seq-103 record. It shares the funId and the
 * aId of the SDK's own events, carries a fixed click option code, and puts the host's ad source in
 * the remark; the entrance keeps the 105 product id that the builder prefills.
 */
public class LuckyDogStatisticsParams extends StatisticParams {

    /**
     * Option code of the host's click; the SDK's click codes end in "_a000".
     */
    static final String CODE_CLICK = "click_a000";

    public LuckyDogStatisticsParams(Builder builder) {
        super(builder);
    }

    public static class Builder extends StatisticParams.Builder {

        public Builder(Context context, int adSource) {
            // Same funId as the SDK's own events, so host clicks land in the same record.
            super(context, Statistics.getFunId(), CODE_CLICK);
            // The aId is the SDK's statistic version code, as in its own events.
            aId(LuckyDogCore.getInstance().getStatisticVersionCode());
            // The ad source as decimal text, e.g. 3 becomes "3".
            remark(String.valueOf(adSource));
        }

        /**
         * The overrides return this Builder so a chain keeps the subtype and ends in this class's
         * build().
         */
        @Override
        public Builder sender(String sender) {
            super.sender(sender);
            return this;
        }

        @Override
        public Builder tabCategory(String tabCategory) {
            super.tabCategory(tabCategory);
            return this;
        }

        @Override
        public Builder position(String position) {
            super.position(position);
            return this;
        }

        @Override
        public Builder associatedObj(String associatedObj) {
            super.associatedObj(associatedObj);
            return this;
        }

        @Override
        public LuckyDogStatisticsParams build() {
            return new LuckyDogStatisticsParams(this);
        }
    }
}
