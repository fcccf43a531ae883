/*
 * Stores the control state under the "ctrl" prefix. This covers saved init parameters, the
 * first-seen app version, the installation salt that Configs uses for key derivation, a server
 * device id, one-time flags, a slot counter, and per-lottery last times. Several values are
 * created lazily on first read and then persisted, so later reads return the same value. The
 * synced flag goes through the encrypted preference view, which relies on the encryptor that
 * Configs attaches after creating this object.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.crypto.Crypto;
import flow.frame.lib.StatisticHelper;
import flow.frame.util.EncodeUtil;

public class CtrlConfig extends AbsConfig {
    public static final String TAG = "CtrlConfig";

    //${ PrefKeys

    private static final String KEY_INIT_PARAMS = "init_params";
    private static final String KEY_INIT_PARAMS_SAVED_TIMESTAMP = "init_params_saved_time";
    private static final String KEY_FIRST_SETUP_CLIENT_VERSION = "first_setup_client_version";
    private static final String KEY_INSTALLATION_UUID = "installation_uuid";
    private static final String KEY_IS_ONCE_SYNCED = "is_once_synced";
    private static final String KEY_SLOT_ALL_COUNT = "slot_all_count";
    private static final String KEY_SERVER_DID = "server_did";
    private static final String KEY_ONCE_AUTO_OPEN_LOTTERY = "once_auto_open_lottery";
    private static final String KEY_ONCE_SHOW_SCRATCH_GUIDE = "once_show_scratch_guide";
    private static final String KEY_SERVER_CURRENCY_SYMBOL = "server_currency_symbol";
    private static final String KEY_TEST_LOCALE = "test_locale";

    //<editor-fold desc="废弃的旧 Key">
    @Deprecated
    private static final String KEY_SLOT_COUNT = "slot_count";

    @Deprecated
    private static final String KEY_LAST_SLOT_TIME = "last_slot_time";

    //</editor-fold>

    /**
     * 对应 lotId 的上次时间，直接使用 lotId 来作为后缀
     */
    private static final String KEY_LOTTERY_LAST_TIME = "lottery_last_time_id_";

    //$}

    public static final String PREFIX = "ctrl";

    public CtrlConfig() {
        super(PREFIX);
    }

    public void saveInitParams(Params params) {
        String str = params.toString();
        // The parameters and the save time are written together in one chained call.
        mPref.putString(KEY_INIT_PARAMS, str)
                .putLong(KEY_INIT_PARAMS_SAVED_TIMESTAMP, System.currentTimeMillis());
    }

    @Nullable
    public Params getSavedInitParams() {
        String str = mPref.getString(KEY_INIT_PARAMS, null);
        return Params.from(str);
    }

    public long getInitParamsSavedTimestamp() {
        // Returns -1 when no parameters were ever saved.
        return mPref.getLong(KEY_INIT_PARAMS_SAVED_TIMESTAMP, -1);
    }

    public byte[] getInstallationUUID() {
        String uuidStr = mPref.getString(KEY_INSTALLATION_UUID, null);
        byte[] uuid;
        // The value is stored as hex. If it is absent or empty, a new salt of Configs.KEY_LEN is
        // generated and persisted so the key derivation stays stable.
        if (!TextUtils.isEmpty(uuidStr)) {
            uuid = EncodeUtil.decodeHex(uuidStr);
        } else {
            uuid = Crypto.newSecureSalt(Configs.KEY_LEN);
            String encode = EncodeUtil.encodeHex(uuid);
            mPref.putString(KEY_INSTALLATION_UUID, encode);
        }
        return uuid;
    }

    /**
     * 获取首次缓存的 Client 版本号，版本号不相等可作为判断升级用户的依据
     */
    public int getFirstSetupClientVersion() {
        int cachedCode = mPref.getInt(KEY_FIRST_SETUP_CLIENT_VERSION, -1);
        // -1 marks "not yet recorded". The first call stores the current version code and returns
        // it.
        if (cachedCode == -1) {
            cachedCode = AppUtils.getAppVersionCode(mContext);
            mPref.putInt(KEY_FIRST_SETUP_CLIENT_VERSION, cachedCode);
        }
        return cachedCode;
    }

    public boolean isUpgradeUser() {
        int cachedCode = getFirstSetupClientVersion();
        int code = AppUtils.getAppVersionCode(mContext);
        // The first call on a fresh install records the current version and so returns false. A
        // user first seen at version 10 and now on 12 returns true.
        return cachedCode != code;
    }

    public boolean isOnceSynced() {
        // Read through the encrypted view, so the value depends on the encryptor that Configs
        // attached.
        return mPref.getEncryptPref().getDecryptedBoolean(KEY_IS_ONCE_SYNCED, false);
    }

    public void setOnceSynced() {
        mPref.getEncryptPref().putEncryptedBoolean(KEY_IS_ONCE_SYNCED, true);
    }

    public void addSlotAllCount() {
        // The counter starts at 0, so the first call stores 1.
        int count = getSlotAllCount();
        mPref.putInt(KEY_SLOT_ALL_COUNT, ++count);
    }

    public int getSlotAllCount() {
        return mPref.getInt(KEY_SLOT_ALL_COUNT, 0);
    }

    public String getServerDid() {
        String did = mPref.getString(KEY_SERVER_DID, null);
        if (TextUtils.isEmpty(did)) {
            // Re-reads under this object's lock so concurrent first calls create only one id. The
            // id has the form <udid>_<millis> and is persisted for every later call.
            synchronized (this) {
                did = mPref.getString(KEY_SERVER_DID, null);
                if (TextUtils.isEmpty(did)) {
                    did =
                            StatisticHelper.getInstance(mContext).getUDID() + "_" + System.currentTimeMillis();
                    mPref.putString(KEY_SERVER_DID, did);
                }
            }
        }
        LogUtils.d(TAG, "getServerDid: 当前使用服务器 did = ", did);
        return did;
    }

    @Nullable
    public String getCurrencySymbol() {
        return mPref.getString(KEY_SERVER_CURRENCY_SYMBOL, null);
    }

    public void setCurrencySymbol(String currencySymbol) {
        mPref.putString(KEY_SERVER_CURRENCY_SYMBOL, currencySymbol);
    }

    public void saveLastLotteryTime(int id, long time) {
        // The lottery id becomes the key suffix, for example id 3 maps to
        // "lottery_last_time_id_3". The getter returns -1 when nothing is stored.
        mPref.putLong(KEY_LOTTERY_LAST_TIME + id, time);
    }

    public long getLastLotteryTime(int id) {
        return mPref.getLong(KEY_LOTTERY_LAST_TIME + id, -1);
    }

    public boolean isOnceAutoOpenLottery() {
        return mPref.getBoolean(KEY_ONCE_AUTO_OPEN_LOTTERY, false);
    }

    public void setOnceAutoOpenLottery() {
        mPref.putBoolean(KEY_ONCE_AUTO_OPEN_LOTTERY, true);
    }

    public boolean isOnceShowScratchGuide() {
        return mPref.getBoolean(KEY_ONCE_SHOW_SCRATCH_GUIDE, false);
    }

    public void setOnceShowScratchGuide() {
        mPref.putBoolean(KEY_ONCE_SHOW_SCRATCH_GUIDE, true);
    }

    public void setTestLocale(String locale) {
        mPref.putString(KEY_TEST_LOCALE, locale);
    }

    public String getTestLocale() {
        // Defaults to an empty string rather than null.
        return mPref.getString(KEY_TEST_LOCALE, "");
    }

}
