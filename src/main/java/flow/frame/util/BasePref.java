/*
 * Wraps one SharedPreferences file and passes every keyed read, write, remove and contains through
 * getKey, which is identity here but can be overridden to rewrite keys. Each single-value put
 * opens its own editor, writes one entry and finishes through commit(editor), where forceCommit
 * chooses a synchronous commit or an asynchronous apply. batch groups many writes into one editor
 * and one finish. An EncryptPref view is created lazily from an encryptor that must be set first.
 */
package flow.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import flow.frame.crypto.SymmetricEncryptor;
import flow.frame.util.callback.Callback;

import java.util.Map;
import java.util.Set;

/**
 * Desc A Util Class For Managing SharedPreferences
 *
 */
public class BasePref {

    protected final SharedPreferences mPref;

    public SharedPreferences getPref() {
        return mPref;
    }

    public BasePref(Context context, String name, int mode) {
        this(context.getSharedPreferences(name, mode));
    }

    public BasePref(SharedPreferences pref) {
        mPref = pref;
    }

    /**
     * The returned SubBasePref is built on this same SharedPreferences instance, not on a separate
     * file.
     */
    public SubBasePref sub(String sub) {
        return new SubBasePref(mPref, sub);
    }

    /**
     * The returned editor maps keys, but the caller must commit or apply it; use batch to get
     * forceCommit handling.
     */
    public SharedPreferences.Editor edit() {
        return new BaseEditor(this, mPref.edit());
    }

    public void clear() {
        SharedPreferences.Editor edit = mPref.edit();
        // Removes every key in the file, since clear does not go through getKey.
        edit.clear();
        commit(edit);
    }

    public void remove(String key) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.remove(getKey(key));
        commit(edit);
    }

    /**
     * Returns stored keys as they are, not translated back through getKey.
     */
    public Map<String, ?> getAll() {
        return mPref.getAll();
    }

    /**
     * The parameter is the key to look up, mapped through getKey.
     */
    public boolean contains(String def) {
        return mPref.contains(getKey(def));
    }

    public boolean getBoolean(String key, boolean def) {
        return mPref.getBoolean(getKey(key), def);
    }

    public float getFloat(String key, float def) {
        return mPref.getFloat(getKey(key), def);
    }

    public int getInt(String key, int def) {
        return mPref.getInt(getKey(key), def);
    }

    public long getLong(String key, long def) {
        return mPref.getLong(getKey(key), def);
    }

    public String getString(String key, String def) {
        return mPref.getString(getKey(key), def);
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return mPref.getStringSet(getKey(key), def);
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPref.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPref.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Each put writes separately, so setting several values in a row costs one write each; batch
     * does them in one.
     */
    public BasePref putBoolean(String key, boolean val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putBoolean(getKey(key), val);
        commit(edit);
        return this;
    }

    public BasePref putInt(String key, int val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putInt(getKey(key), val);
        commit(edit);
        return this;
    }

    public BasePref putFloat(String key, float val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putFloat(getKey(key), val);
        commit(edit);
        return this;
    }

    public BasePref putLong(String key, long val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putLong(getKey(key), val);
        commit(edit);
        return this;
    }

    public BasePref putString(String key, String val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putString(getKey(key), val);
        commit(edit);
        return this;
    }

    public BasePref putStringSet(String key, Set<String> val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putStringSet(getKey(key), val);
        commit(edit);
        return this;
    }

    /**
     * Commit all actions when use {@link #edit()}
     * {@link #remove(String)},
     * {@link #clear()},
     * {@link #putBoolean(String, boolean)}
     */
    private boolean forceCommit = false;

    public boolean isForceCommit() {
        return forceCommit;
    }

    public BasePref setForceCommit(boolean forceCommit) {
        this.forceCommit = forceCommit;
        return this;
    }

    /**
     * In apply mode this returns false even though the write will normally succeed; only the
     * commit path returns a real result. forceCommit starts as false.
     */
    public boolean commit(SharedPreferences.Editor editor) {
        if (forceCommit) {
            return editor.commit();
        } else {
            editor.apply();
            return false;
        }
    }

    /**
     * The callback receives a key-mapping BaseEditor; if it throws, commit is skipped and none of
     * its staged writes are saved.
     */
    public void batch(Callback<SharedPreferences.Editor> callback) {
        SharedPreferences.Editor editor = edit();
        callback.onCall(editor);
        commit(editor);
    }

    /**
     * Bypasses getKey, so the key is stored exactly as given even in a subclass that rewrites
     * keys.
     */
    protected void putStringWithRawKey(String rawKey, String val) {
        SharedPreferences.Editor edit = mPref.edit();
        edit.putString(rawKey, val);
        commit(edit);
    }

    protected String getStringWithRawKey(String rawKey, String def) {
        return mPref.getString(rawKey, def);
    }

    /**
     * Identity mapping; an override returning "p_" + key would make putInt("a", 1) store under
     * "p_a" and getInt("a", 0) read it back.
     */
    protected String getKey(String key) {
        return key;
    }

    /*************************************Encryption**********************************/

    private volatile EncryptPref mEncryptPref;
    /**
     * Read only in createEncryptPref, so changing it after the EncryptPref exists has no effect on
     * that view.
     */
    private SymmetricEncryptor mEncryptor;

    public BasePref setEncryptor(SymmetricEncryptor encryptor) {
        mEncryptor = encryptor;
        return this;
    }

    public EncryptPref getEncryptPref() {
        // Double-checked creation: the first successful call fixes the EncryptPref for the life of
        // this BasePref.
        if (mEncryptPref == null) {
            synchronized (this) {
                if (mEncryptPref == null)
                    mEncryptPref = createEncryptPref();
            }
        }
        return mEncryptPref;
    }

    protected EncryptPref createEncryptPref() {
        SymmetricEncryptor encryptor = mEncryptor;
        // Throwing leaves mEncryptPref null, so calling getEncryptPref again after setEncryptor
        // still succeeds.
        if (encryptor == null)
            throw new IllegalStateException("createEncryptPref must be called after setEncryptor");
        return new EncryptPref(this, encryptor);
    }

}
