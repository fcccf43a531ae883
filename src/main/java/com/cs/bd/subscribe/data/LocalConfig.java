/*
 * Persists SDK-local settings in the "subscribeSdkCfg" preferences obtained through MPSPImpl: buy
 * channel and user-from, an upgrade flag, an install timestamp and the advertising id. Every write
 * uses commit, which writes synchronously before returning. The advertising id is read once at
 * construction and then kept in memory, with writes going to both places. A change in utm data
 * triggers a broadcast limited to this app's package.
 */
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.util.Logger;

/**
 * 对应本地配置信息，目前包括渠道参数
 */

public class LocalConfig {

    private final SharedPreferences mSP;
    private final Context mContext;

    /**
     * Play商店服务Advertising ID
     */
    private String mGoogleAdvertisingId;


    public LocalConfig(@NonNull Context c) {
        // Keeping the application context when there is one stops this object from holding a
        // reference to a shorter-lived component context.
        mContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        mSP = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", Context.MODE_PRIVATE);
        mGoogleAdvertisingId = mSP.getString("gaid", null);
    }

    public void setUtmSource(@NonNull UtmSrcInfo utmSrcInfo) {
        // The NonNull annotation is not enforced at run time, so a null argument is still ignored
        // here.
        if (utmSrcInfo == null) {
            return;
        }

        String buyChannel = utmSrcInfo.getBuyChannel();
        Integer userFrom = utmSrcInfo.getUserFrom();
        // Nothing to record when both parts are missing. An empty channel with a non-null userFrom
        // still goes on.
        if (TextUtils.isEmpty(buyChannel) && userFrom == null) {
            return;
        }

        UtmSrcInfo old = getUtmSource();
        String channelOld = old.getBuyChannel();
        Integer userFromOld = old.getUserFrom();

        // A null userFrom never counts as a change and never clears a stored one. For stored ("a",
        // 3), input ("a", null) writes nothing. Input ("b", null) writes "b" and keeps 3.
        boolean channelChanged = !TextUtils.equals(buyChannel, channelOld);
        boolean userFromChanged = userFrom != null && !userFrom.equals(userFromOld);

        if (channelChanged || userFromChanged) {
            SharedPreferences.Editor editor = mSP.edit();
            editor.putString("buyChannel", buyChannel);
            if (userFrom != null) {
                editor.putInt("userFrom", userFrom);
            }
            // Committing before the broadcast lets receivers that call getUtmSource see the new
            // values.
            editor.commit();

            Logger.i("setUtmSource-changed, notify by broadcast");
            //utm信息变更则广播通知
            Intent intent = new Intent("com.cs.bd.subscribe.utmSrcChanged");
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }

    public UtmSrcInfo getUtmSource() {
        String buyChannel = mSP.getString("buyChannel", null);
        // Integer.MIN_VALUE marks "never stored" and is turned into null. A stored MIN_VALUE would
        // read back as null too.
        int iUserFrom = mSP.getInt("userFrom", Integer.MIN_VALUE);
        Integer userFrom = (Integer.MIN_VALUE == iUserFrom) ? null : Integer.valueOf(iUserFrom);

        UtmSrcInfo info = new UtmSrcInfo(buyChannel, userFrom);
        return info;
    }

    /**
     * 是否是升级
     */
    public void setIsUpgrade(boolean isUpgrade) {
        mSP.edit().putBoolean("isUpgrade", isUpgrade).commit();
    }

    public boolean getIsUpgrade() {
        return mSP.getBoolean("isUpgrade", false);
    }

    /**
     * 安装时间戳，单位毫秒
     */
    public void setInstallTimeStamp(long timeStamp) {
        mSP.edit().putLong("installTimeStamp", timeStamp).commit();
    }

    public long getInstallTimeStamp() {
        // When no timestamp has been stored, the result comes from AppUtils.getAppInstallTime,
        // with -1L passed as its default.
        long installTime = mSP.getLong("installTimeStamp", AppUtils.getAppInstallTime(mContext, mContext.getPackageName(), -1L));
        return installTime;
    }

    public String getGoogleAdvertisingId() {
        return mGoogleAdvertisingId;
    }

    public void setGoogleAdvertisingId(final String googleAdvertisingId) {
        // Null or an unchanged id is ignored, so this never clears the id and skips writes that
        // would not change it.
        if (googleAdvertisingId != null && !googleAdvertisingId.equals(mGoogleAdvertisingId)) {
            mGoogleAdvertisingId = googleAdvertisingId;
            mSP.edit().putString("gaid", googleAdvertisingId).commit();
        }
    }
}
