/*
 * Immutable set of fields for one statistics record, filled through the nested Builder. The
 * builder fixes the context, function id and option code when it is constructed, and works out the
 * weird-product flag from the current Product. Callers set the other fields in any order, and
 * build copies them all.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.Product;

public class StatisticParams {
    public final Context context;
    public final String entrance;
    public final int funID;
    public final String optionCode;

    public final int optionResults;
    public final String position;
    public final String tabCategory;
    public final String sender;
    public final String remark;

    public final String associatedObj;
    public final String aId;

    /**
     * When true, Base103Statistic prefixes the record with a timestamp.
     */
    public final boolean isWeirdProduct;

    public StatisticParams(Builder builder) {

        this.context = builder.mContext;

        this.optionResults = builder.mOptionResults;

        this.optionCode = builder.mOptionCode;
        this.funID = builder.mFunId;

        this.sender = builder.mSender;

        this.entrance = builder.mEntrance;
        this.tabCategory = builder.mTabCategory;
        this.position = builder.mPosition;
        this.associatedObj = builder.mAssociatedObj;
        this.aId = builder.mAId;
        this.remark = builder.mRemark;
        this.isWeirdProduct = builder.mIsWeridProduct;
    }

    /**
     * True only when isGoKeyboard is true and isKeyBoardNewStatistic is false; the new-statistic
     * flag wins when both are set.
     */
    static boolean weridProduct(Context context) {
        Product product = SubscribeManager.getInstance(context).getProduct();
        if (product.isKeyBoardNewStatistic()) {
            return false;
        }
        return product.isGoKeyboard();
    }

    public static class Builder {
        private final Context mContext;
        private int mFunId;
        /**
         * Defaults to 1, the same value as OPERATE_SUCCESS.
         */
        private int mOptionResults = 1;
        private final String mOptionCode;
        /**
         * String fields left unset stay null and are written as null in the record.
         */
        private String mSender;
        private String mEntrance;
        private String mTabCategory;
        private String mPosition;
        private String mRemark;
        private String mAssociatedObj;
        private String mAId;
        private boolean mIsWeridProduct;

        public Builder(Context context, int funId, String optionCode) {
            // Only the application context is kept, so an Activity passed in is not held by the
            // params.
            this.mContext = context.getApplicationContext();
            this.mFunId = funId;
            this.mOptionCode = optionCode;
            // The product lookup uses the caller's context. The flag is set once here, and the
            // private setter stops callers from changing it.
            weridProduct(StatisticParams.weridProduct(context));
        }

        public Builder sender(String sender) {
            this.mSender = sender;
            return this;
        }

        public Builder optionResults(int optionResults) {
            this.mOptionResults = optionResults;
            return this;
        }

        public Builder tabCategory(String tabCategory) {
            this.mTabCategory = tabCategory;
            return this;
        }

        public Builder entrance(String entrance) {
            this.mEntrance = entrance;
            return this;
        }

        public Builder position(String position) {
            this.mPosition = position;
            return this;
        }

        public Builder associatedObj(String associatedObj) {
            this.mAssociatedObj = associatedObj;
            return this;
        }

        public Builder aId(String AId) {
            this.mAId = AId;
            return this;
        }

        public Builder remark(String remark) {
            this.mRemark = remark;
            return this;
        }

        private Builder weridProduct(boolean isWeirdProduct) {
            this.mIsWeridProduct = isWeirdProduct;
            return this;
        }

        /**
         * Each call makes a new params object from the builder's current values, so one builder
         * can produce several.
         */
        public StatisticParams build() {
            return new StatisticParams(this);
        }
    }
}
