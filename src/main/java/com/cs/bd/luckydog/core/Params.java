/*
 * Carries the host's init settings as Gson fields, with their JSON keys fixed by @SerializedName.
 * Setters return this so they can be chained, the SDK reads the values through the Env getters and
 * the plain getters, and from() rebuilds an instance from saved JSON. Only isUpgradeUser looks
 * outside the fields: it asks the CtrlConfig reached through LuckyDogCore's host context. The
 * client redeem activity is kept as a class name and is loaded only when parseClientRedeemAct is
 * called.
 */
package com.cs.bd.luckydog.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.annotations.SerializedName;

import flow.frame.lib.Env;
import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

/**
 * Init settings given by the host. They cross processes (service intent extras) and restarts
 * (CtrlConfig) as the JSON of toString(), read back with {@link #from(String)}.
 */
public class Params extends JSONBean implements Env {

    public static final String TAG = "Params";

    /**
     * Goes into the db, prefs and cache file names; this bundle is the client-SDK integration.
     */
    private static final String INTEGRATION_PREFIX = "client_sdk";

    /**
     * The key strings, not the field names, decide what saved JSON maps to. Renaming a field is
     * harmless, but changing a key loses that value from params saved earlier.
     */
    @SerializedName("cid")
    private String cid;
    @SerializedName("channel")
    private int channel;
    @SerializedName("data_channel")
    private String dataChannel;
    @SerializedName("statistics_105_product_id")
    private int statistics105ProductId;
    @SerializedName("buy_channel")
    private String buyChannel;
    @SerializedName("install_timestamp")
    private long installTimestamp;
    @SerializedName("log_enable")
    private boolean logEnable;
    @SerializedName("help_init")
    private boolean helpInit;
    @SerializedName("test_server")
    private boolean testServer;
    /**
     * Boxed so that an unset value stays null, unlike the primitive fields, which read back as 0
     * or false when absent.
     */
    @SerializedName("user_from")
    private Integer userFrom;
    @SerializedName("api_key")
    private String apiKey;
    @SerializedName("api_secret")
    private String apiSecret;
    @SerializedName("api_key_for_upload")
    private String apiKeyForUpload;
    @SerializedName("api_secret_for_upload")
    private String apiSecretForUpload;
    @SerializedName("is_bubble_dragon")
    private boolean isBubbleDragon;
    /**
     * Switches no setter writes; they stay false unless the saved JSON carries them.
     */
    @SerializedName("block_ad")
    private boolean blockAd;
    @SerializedName("hide_cash")
    private boolean hideCash;
    @SerializedName("hide_token")
    private boolean hideToken;
    @SerializedName("hide_feedback")
    private boolean hideFeedback;
    /**
     * Class name of the host's own redeem activity, null when the host has none.
     */
    @SerializedName("client_redeem_act")
    private String clientRedeemAct;

    /**
     * Gson uses this no-arg constructor when it rebuilds params from JSON, and the host uses it
     * before chaining the setters.
     */
    public Params() {
    }

    /**
     * Returns null for null, empty or unparsable text.
     */
    @Nullable
    public static Params from(String json) {
        // Null and empty text both stop here, so JSON.from only ever sees non-empty text.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Fields missing from the JSON keep the defaults the no-arg constructor leaves: null for
        // objects, 0 for numbers and false for flags.
        return JSON.from(json, Params.class);
    }

    /**
     * Static, so a caller can get the prefix without any Params instance.
     */
    public static String getIntegrationPrefix() {
        return INTEGRATION_PREFIX;
    }

    //${ Env

    @Override
    public String getCID() {
        return cid;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public String getClientBuychannel() {
        // Under the Env name this returns the buyChannel field, which is set by setBuyChannel and
        // saved under buy_channel.
        return buyChannel;
    }

    @Override
    public long getInstallTimestamp() {
        return installTimestamp;
    }

    @Nullable
    @Override
    public Integer getUserFrom() {
        // Null when setUserFrom was never called and the saved JSON had no user_from.
        return userFrom;
    }

    /**
     * Read each time from the first client version that LuckyDogCore.setup records, so it is
     * never stored with the params.
     */
    @Override
    public boolean isUpgradeUser() {
        Context context = LuckyDogCore.getInstance().getHostContext();
        return Configs.getInstance(context).getCtrlConfig().isUpgradeUser();
    }

    //$}

    //${ setters, chained by the host

    public Params setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public Params setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public Params setDataChannel(String dataChannel) {
        this.dataChannel = dataChannel;
        return this;
    }

    public Params set105StatisticsProductId(int productId) {
        this.statistics105ProductId = productId;
        return this;
    }

    /**
     * Null is accepted, and getClientBuychannel then returns null.
     */
    public Params setBuyChannel(@Nullable String buyChannel) {
        this.buyChannel = buyChannel;
        return this;
    }

    public Params setInstallTimestamp(long installTimestamp) {
        this.installTimestamp = installTimestamp;
        return this;
    }

    public Params setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public Params setHelpInit(boolean helpInit) {
        this.helpInit = helpInit;
        return this;
    }

    public Params setTestServer(boolean testServer) {
        this.testServer = testServer;
        return this;
    }

    /**
     * The int is boxed here, so once this setter has been called, userFrom can no longer become
     * null through this API.
     */
    public Params setUserFrom(int userFrom) {
        this.userFrom = userFrom;
        return this;
    }

    public Params setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public Params setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public Params setApiKeyForUpload(String apiKeyForUpload) {
        this.apiKeyForUpload = apiKeyForUpload;
        return this;
    }

    public Params setApiSecretForUpload(String apiSecretForUpload) {
        this.apiSecretForUpload = apiSecretForUpload;
        return this;
    }

    public Params setIsBubbleDragon(boolean isBubbleDragon) {
        this.isBubbleDragon = isBubbleDragon;
        return this;
    }

    //$}

    //${ getters

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getApiKeyForUpload() {
        return apiKeyForUpload;
    }

    public String getApiSecretForUpload() {
        return apiSecretForUpload;
    }

    public int get105StatisticsProductId() {
        return statistics105ProductId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isHelpInit() {
        return helpInit;
    }

    public boolean isTestServer() {
        return testServer;
    }

    public boolean isBubbleDragon() {
        return isBubbleDragon;
    }

    public boolean isBlockAd() {
        return blockAd;
    }

    public boolean isHideCash() {
        return hideCash;
    }

    public boolean isHideToken() {
        return hideToken;
    }

    public boolean isHideFeedback() {
        return hideFeedback;
    }

    /**
     * The host's redeem activity class, or null when none is named or the name does not load.
     */
    @Nullable
    public Class parseClientRedeemAct() {
        // Returns null for a null or empty name without trying to load anything.
        if (TextUtils.isEmpty(clientRedeemAct)) {
            return null;
        }
        try {
            // Class.forName loads through this class's loader and runs the target's static
            // initializer, so a failing initializer also ends up in the catch.
            return Class.forName(clientRedeemAct);
        } catch (Throwable e) {
            LogUtils.d(TAG, "parseClientRedeemAct: ", e);
            return null;
        }
    }

    //$}
}
