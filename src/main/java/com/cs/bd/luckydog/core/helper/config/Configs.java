/*
 * A process-wide singleton that owns one private preference file named from the integration
 * prefix. It derives an AES key from a per-installation salt, and hands out config sections
 * created lazily through an InstanceCache. Each section gets a sub-preference under its own
 * mPrefix, with that encryptor attached. The constructor depends on field order: the cache
 * initializer runs before the constructor body, and pref must be set before getCtrlConfig is first
 * called.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;

import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.db.HashSigner;
import com.cs.bd.luckydog.core.db.VerifibleTable;

import flow.frame.crypto.AESCrypto;
import flow.frame.crypto.KeyDerivator;
import flow.frame.crypto.SymmetricEncryptor;
import flow.frame.util.BasePref;
import flow.frame.util.EncodeUtil;
import flow.frame.util.InstanceCache;
import flow.frame.util.SubBasePref;
import flow.frame.util.callback.Callback;

public class Configs {
    //${ Constants

    public static final String TAG = "Configs";
    private static final String PREF_NAME_FORMAT = "luckydog_sdk-%s-configs_v1";
    /**
     * Used both as the derived key length and as the length passed to Crypto.newSecureSalt when
     * the installation salt is first created.
     */
    public static final int KEY_LEN = 128;

    //$}

    private static volatile Configs instance;

    //${ members

    private final Context context;
    private final BasePref pref;

    //$}

    public static Configs getInstance(Context context) {
        // Double-checked locking on the volatile instance. Only the application context is kept,
        // so an Activity passed in is not retained.
        if (instance == null) {
            synchronized (Configs.class) {
                if (instance == null) {
                    Context c = context.getApplicationContext();
                    instance = new Configs(c);
                }
            }
        }
        return instance;
    }

    public VerifibleTable.ISigner getSigner() {
        return mSigner;
    }

    public SymmetricEncryptor getEncryptor() {
        return mEncryptor;
    }

    private Configs(Context context) {
        this.context = context.getApplicationContext();

        String prefix = Params.getIntegrationPrefix();
        String name = String.format(PREF_NAME_FORMAT, prefix);

        this.pref = new BasePref(context, name, Context.MODE_PRIVATE);

        // This first getCtrlConfig call creates CtrlConfig through the cache while mEncryptor is
        // still unassigned. The salt is generated and stored on first run, so the key stays the
        // same across launches for as long as that preference survives.
        byte[] salt = getCtrlConfig().getInstallationUUID();
        String pwd = prefix + "PLACEHOLDER_PASSPHRASE";
        byte[] key = new KeyDerivator.Builder(pwd, KEY_LEN)
                .setSecureSalt(salt)
                .build()
                .deriveKey();
        mEncryptor = new AESCrypto.Builder()
                .setKey(key)
                .build();
        // Attaches the encryptor to CtrlConfig's sub-preference here, because the init callback
        // ran before mEncryptor existed.
        getCtrlConfig().mPref.setEncryptor(mEncryptor);

        // The salt's hex form is part of the seed, so the signer differs per installation.
        mSigner = new HashSigner(pwd + EncodeUtil.encodeHex(salt));
    }

    /**
     * When a section class is first requested, this callback scopes the shared preference to that
     * section's prefix and then calls setup.
     */
    private final InstanceCache<AbsConfig, Void> cache = new InstanceCache<AbsConfig, Void>()
            .setInitCallback(new Callback<AbsConfig>() {
                @Override
                public void onCall(AbsConfig configs) {
                    SubBasePref sub = pref.sub(configs.mPrefix);
                    sub.setEncryptor(mEncryptor);
                    configs.setup(context, Configs.this, sub);
                }
            });
    private final SymmetricEncryptor mEncryptor;
    private VerifibleTable.ISigner mSigner;

    //${ getters

    public AbConfig getAbConfig() {
        return cache.get(AbConfig.class);
    }

    public CtrlConfig getCtrlConfig() {
        return cache.get(CtrlConfig.class);
    }

    public EarnConfig getEarnConfig() {
        return cache.get(EarnConfig.class);
    }

    //$}
}
