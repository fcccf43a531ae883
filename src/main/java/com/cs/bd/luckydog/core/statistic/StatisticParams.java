/*
 * Immutable set of the columns for one sequence-103 statistics record, filled through the nested
 * Builder and read later by the uploader. The Builder constructor fixes the context, function ID
 * and option code. It also pre-fills the entrance and the timestamp-column flag from
 * LuckyDogCore's parameters. Setters may then override fields before build() copies them all into
 * the final fields. weridProduct computes the flag from an app resource and the CID.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.bd.luckydog.core.LuckyDogCore;

/**
 * 统计项参数设置
 */
public class StatisticParams {

    /**
     * Name of an integer resource; if the app package contains it, the timestamp column is off
     * whatever the CID is.
     */
    public static final String XML_NAME_KEYBOARD_NEW_STATISTIC = "cfg_commerce_keyboard_new_statistic";
    public final Context mContext;
    public final int mOptionResults;
    public final String mOptionCode;
    public final int mFunID;
    public final String mSender;
    public final String mEntrance;
    public final String mTabCategory;
    public final String mPosition;
    public final String mAssociatedObj;
    public final String mAId;
    public final String mRemark;
    public final boolean mIsWeridProduct;

    public StatisticParams(Builder builder) {
        mContext = builder.mContext;
        mOptionResults = builder.mOptionResults;
        mOptionCode = builder.mOptionCode;
        mFunID = builder.mFunId;
        mSender = builder.mSender;
        mEntrance = builder.mEntrance;
        mTabCategory = builder.mTabCategory;
        mPosition = builder.mPosition;
        mAssociatedObj = builder.mAssociatedObj;
        mAId = builder.mAId;
        mRemark = builder.mRemark;
        mIsWeridProduct = builder.mIsWeridProduct;
    }

    /**
     * Returns false whenever the named integer resource resolves to a nonzero ID. Otherwise it
     * returns true only for CID "4", "9", "39", "90" or "53". cid must not be null, because the
     * first comparison calls equals on it.
     */
    public static boolean weridProduct(Context context, String cid) {
        int resID = context.getResources().getIdentifier(XML_NAME_KEYBOARD_NEW_STATISTIC, "integer", context.getPackageName());
        if (resID != 0) {
            return false;
        }
        return cid.equals("4")
                || cid.equals("9")
                || cid.equals("39")
                || "90".equals(cid)
                || cid.equals("53");
    }

    public static class Builder {
        private final Context mContext;
        private final String mOptionCode;
        private int mFunId;
        private String mSender;
        /**
         * Defaults to 1, the value of OPERATE_SUCCESS, so an event reports success unless
         * optionResults is called.
         */
        private int mOptionResults = 1;
        private String mEntrance;
        private String mTabCategory;
        private String mPosition;
        private String mAssociatedObj;
        private String mAId;
        private String mRemark;
        private boolean mIsWeridProduct;

        public Builder(Context context, int funId, String optionCode) {
            // Keeps the application context, so a built params object read later on a background
            // thread does not hold on to a short-lived context such as an Activity.
            mContext = context.getApplicationContext();
            mFunId = funId;
            mOptionCode = optionCode;
            // The CID and slot ID come from LuckyDogCore's global parameters. weridProduct is
            // checked against LuckyDogCore's app, not the context passed in.
            String cid = LuckyDogCore.getInstance().getParams().getCID();
            int slotId = LuckyDogCore.getInstance().getParams().get105StatisticsProductId();
            mIsWeridProduct = StatisticParams.weridProduct(LuckyDogCore.getInstance().getApp(), cid);
            // A slot ID of 0 leaves the entrance null. Any other value is converted to text by
            // StringUtils.toString, and a later entrance() call replaces it.
            if (slotId != 0) {
                mEntrance = StringUtils.toString(Integer.valueOf(slotId));
            }
        }

        /**
         * @param sender 模块名称
         */
        public Builder sender(String sender) {
            mSender = sender;
            return this;
        }

        /**
         * @param optionResults 操作状态
         */
        public Builder optionResults(int optionResults) {
            mOptionResults = optionResults;
            return this;
        }

        /**
         * @param tabCategory 标签
         */
        public Builder tabCategory(String tabCategory) {
            mTabCategory = tabCategory;
            return this;
        }

        public Builder entrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Builder position(String position) {
            mPosition = position;
            return this;
        }

        public Builder associatedObj(String associatedObj) {
            mAssociatedObj = associatedObj;
            return this;
        }

        public Builder aId(String aId) {
            mAId = aId;
            return this;
        }

        public Builder remark(String remark) {
            mRemark = remark;
            return this;
        }

        /**
         * Overrides the flag the constructor computed.
         */
        public Builder weridProduct(boolean weridProduct) {
            mIsWeridProduct = weridProduct;
            return this;
        }

        /**
         * Copies the current field values, so changing the builder afterwards does not affect the
         * returned object.
         */
        public StatisticParams build() {
            return new StatisticParams(this);
        }
    }
}
