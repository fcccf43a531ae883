package com.cs.bd.ad.params;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's ad SDK ClientParams: the user's channel, install time, upgrade flag and
 * user source. AdSdkApi.initSDK stores them (and loads store the user source); getFromLocal reads
 * them back.
 */
public class ClientParams {
    private static final String PREFS = "ad_sdk_client_params";

    private final String mBuyChannel;
    private final long mInstallTimestamp;
    private final boolean mUpgradeUser;
    private String mUseFrom;

    public ClientParams(String buyChannel, long installTimestamp, boolean upgradeUser) {
        mBuyChannel = buyChannel;
        mInstallTimestamp = installTimestamp;
        mUpgradeUser = upgradeUser;
    }

    /** Never null: without stored values the fields are empty. */
    public static ClientParams getFromLocal(Context context) {
        SharedPreferences sp = prefs(context);
        ClientParams params = new ClientParams(sp.getString("buy_channel", null),
                sp.getLong("install_timestamp", 0L), sp.getBoolean("upgrade_user", false));
        params.mUseFrom = sp.getString("use_from", "");
        return params;
    }

    /** The user source as text; may be empty. */
    public String getUseFrom() {
        return mUseFrom;
    }

    public static void save(Context context, ClientParams params) {
        prefs(context).edit()
                .putString("buy_channel", params.mBuyChannel)
                .putLong("install_timestamp", params.mInstallTimestamp)
                .putBoolean("upgrade_user", params.mUpgradeUser)
                .apply();
    }

    public static void saveUseFrom(Context context, Integer userFrom) {
        prefs(context).edit().putString("use_from", userFrom != null ? userFrom.toString() : "").apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
