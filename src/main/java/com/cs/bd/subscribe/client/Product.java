/*
 * Collects product configuration from the app's resources — ids, channels, ad-request keys, a
 * statistics id and two flags — and adds the user id from StatisticsManager. The values are read
 * once in the Context constructor and logged. The class is Parcelable: writeToParcel and the
 * Parcel constructor must handle the fields in the same order, so they can pass through Android
 * IPC or Intent extras. isGoKeyboard classifies the product by its cid.
 */
package com.cs.bd.subscribe.client;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cs.bd.subscribe.util.ContextHelper;
import com.cs.bd.subscribe.util.Logger;
import flow.frame.util.ResourcesFinder;
import com.cs.statistic.StatisticsManager;

public class Product implements Parcelable {

    /**
     * Initial value of the three id fields below. Both constructors assign these fields
     * afterwards, so the value is overwritten in every instance.
     */
    static String DEFUAL = "-1";
    // cid
    private String mProductId = DEFUAL;
    // 数据渠道
    private String mDataChannel = DEFUAL;
    // 入口类型
    private String mEntranceId = DEFUAL;

    /**
     * Replaced by the resource integer in the Context constructor.
     */
    private int mStatisticId105 = -1;
    /**
     * Replaced by StatisticsManager.getUserId in the Context constructor.
     */
    private String mUserId = "1";
    private boolean mIsKeyBoardNewStatistic = false;
    private boolean mIsNewUrl;// 是否使用新的url
    /**
     * Final, so each constructor must assign it exactly once.
     */
    private final String mChannel;
    // 广告产品key
    private String mAdRequestProductKey;
    // 广告大key
    private String mAdRequestAccessKey;

    public Product(Context context) {
        // Resources are looked up on the context returned by ContextHelper, not on the one passed
        // in.
        context = ContextHelper.getContextImpl(context);

        ResourcesFinder mFinder = new ResourcesFinder(context);
        mProductId = mFinder.getString("cfg_commerce_cid");
        mDataChannel = mFinder.getString("cfg_commerce_data_channel");
        mChannel = mFinder.getString("cfg_commerce_channel");
        mEntranceId = mFinder.getString("cfg_commerce_entrance_id");
        // Only "1" or "2" are kept; any other value, including null or "3", becomes "1".
        mEntranceId = "1".equals(mEntranceId) || "2".equals(mEntranceId) ? mEntranceId : "1";

        mAdRequestProductKey = mFinder.getString("cfg_commerce_ad_request_product_key");
        mAdRequestAccessKey = mFinder.getString("cfg_commerce_ad_request_access_key");
        mStatisticId105 = mFinder.getInteger("cfg_commerce_statistic_id_105");

        // false is passed as the default to use when the boolean resource is not supplied.
        mIsNewUrl = mFinder.getBoolean("cfg_commerce_is_new_url", false);

        Resources resources = context.getResources();
        // Only checks whether an integer resource with this name exists, not its value, so a
        // resource defined as 0 still sets the flag to true.
        int id = resources.getIdentifier("cfg_commerce_keyboard_new_statistic",
                "integer", context.getPackageName());
        // getIdentifier returns 0 when no such resource is found.
        if (id != 0) {
            mIsKeyBoardNewStatistic = true;
        } else {
            mIsKeyBoardNewStatistic = false;
        }
        mUserId = StatisticsManager.getUserId(context);
        Logger.i("[产品ID:" + mProductId + ",数据渠道:" + mDataChannel + ",入口:" + mEntranceId
                + ",ProductKey:" + mAdRequestProductKey + ",AccessKey:" + mAdRequestAccessKey
                + ",105统计:" + mStatisticId105 + ",mIsNewUrl:" + mIsNewUrl
                + "]");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; change both together.
     */
    protected Product(Parcel in) {
        mProductId = in.readString();
        mDataChannel = in.readString();
        mEntranceId = in.readString();
        mAdRequestProductKey = in.readString();
        mAdRequestAccessKey = in.readString();
        mStatisticId105 = in.readInt();
        mUserId = in.readString();
        mChannel = in.readString();
        mIsNewUrl = in.readByte() != 0;
        mIsKeyBoardNewStatistic = in.readByte() != 0;
    }

    public String getCid() {
        return mProductId;
    }

    public String getDataChannel() {
        return mDataChannel;
    }

    public String getAdRequestProductKey() {
        return mAdRequestProductKey;
    }

    public String getAdRequestAccessKey() {
        return mAdRequestAccessKey;
    }

    public int getStatisticId105() {
        return mStatisticId105;
    }

    public String getEntranceId() {
        return mEntranceId;
    }

    public boolean isNewUrl() {
        return mIsNewUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean isKeyBoardNewStatistic() {
        return mIsKeyBoardNewStatistic;
    }

    public boolean isGoKeyboard() {
        // True only when the cid is one of the six listed values; for example, "31" gives true,
        // while "5", empty or null give false.
        final String id = getCid();
        return TextUtils.isEmpty(id) ? false : ("4".equals(id) || "9".equals(id) || "31".equals(id) || "39".equals(id) || "90".equals(id) || "53".equals(id));
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here defines the parcel layout. The booleans go out as bytes 1/0 and are
        // read back as != 0.
        parcel.writeString(mProductId);
        parcel.writeString(mDataChannel);
        parcel.writeString(mEntranceId);
        parcel.writeString(mAdRequestProductKey);
        parcel.writeString(mAdRequestAccessKey);
        parcel.writeInt(mStatisticId105);
        parcel.writeString(mUserId);
        parcel.writeString(mChannel);
        parcel.writeByte((byte) (mIsNewUrl ? 1 : 0));
        parcel.writeByte((byte) (mIsKeyBoardNewStatistic ? 1 : 0));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("mProductId:");
        builder.append(mProductId);
        builder.append(",");

        builder.append("mDataChannel:");
        builder.append(mDataChannel);
        builder.append(",");

        builder.append("mEntranceId:");
        builder.append(mEntranceId);
        builder.append(",");

        builder.append("mUserId:");
        builder.append(mUserId);
        builder.append(",");

        builder.append("mChannel:");
        builder.append(mChannel);
        builder.append(",");

        builder.append("mAdRequestProductKey:");
        builder.append(mAdRequestProductKey);
        builder.append(",");

        builder.append("mAdRequestAccessKey:");
        builder.append(mAdRequestAccessKey);
        builder.append(",");

        builder.append("mStatisticId105:");
        builder.append(mStatisticId105);
        builder.append(",");

        builder.append("mIsNewUrl:");
        builder.append(mIsNewUrl);

        builder.append("]");

        return builder.toString();
    }

}
