package flow.frame.util;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Set;

/**
 * Desc SharedPreferences$Editor
 *
 */
public class BaseEditor implements SharedPreferences.Editor {

    /**
     * Supplies key mapping, so writes made through edit() land under the same keys the pref's
     * getters read.
     */
    private final BasePref mPref;
    private final SharedPreferences.Editor mEditor;

    public BaseEditor(BasePref pref, SharedPreferences.Editor editor) {
        mPref = pref;
        mEditor = editor;
    }

    @Override
    public SharedPreferences.Editor putString(String key, @Nullable String value) {
        // Every keyed write is routed through getKey(), letting a subclass namespace keys; the
        // original editor is returned, so chained calls bypass that mapping.
        return mEditor.putString(mPref.getKey(key), value);
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
        return mEditor.putStringSet(mPref.getKey(key), values);
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        return mEditor.putInt(mPref.getKey(key), value);
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        return mEditor.putLong(mPref.getKey(key), value);
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        return mEditor.putFloat(mPref.getKey(key), value);
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return mEditor.putBoolean(mPref.getKey(key), value);
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        return mEditor.remove(mPref.getKey(key));
    }

    @Override
    public SharedPreferences.Editor clear() {
        // clear() ignores key mapping and wipes the whole underlying file, not just a namespace.
        return mEditor.clear();
    }

    @Override
    public boolean commit() {
        // Commits directly, ignoring the pref's forceCommit setting.
        return mEditor.commit();
    }

    @Override
    public void apply() {
        mEditor.apply();
    }
}
