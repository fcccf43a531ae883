/*
 * Implements SharedPreferences.Editor by delegating to a platform editor and translating every
 * keyed write through the owning BasePref's getKey. BasePref.edit creates it, and BasePref.batch
 * hands it to a callback before committing. clear, commit and apply pass straight through without
 * key mapping.
 */
package flow.frame.util;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Set;

/**
 * Desc SharedPreferences$Editor
 *
 */
public class BaseEditor implements SharedPreferences.Editor {

    private final BasePref mPref;
    /**
     * The platform editor holding staged changes; nothing reaches storage until commit or apply is
     * called on this wrapper.
     */
    private final SharedPreferences.Editor mEditor;

    public BaseEditor(BasePref pref, SharedPreferences.Editor editor) {
        mPref = pref;
        mEditor = editor;
    }

    @Override
    public SharedPreferences.Editor putString(String key, @Nullable String value) {
        // Every keyed write is routed through getKey(), letting a subclass namespace keys; this
        // editor is returned, so chained calls keep that mapping.
        mEditor.putString(mPref.getKey(key), value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
        mEditor.putStringSet(mPref.getKey(key), values);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        mEditor.putInt(mPref.getKey(key), value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        mEditor.putLong(mPref.getKey(key), value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        mEditor.putFloat(mPref.getKey(key), value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        mEditor.putBoolean(mPref.getKey(key), value);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        mEditor.remove(mPref.getKey(key));
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Not key-mapped: clears every entry in the underlying preferences file, including keys
        // outside any getKey namespace.
        mEditor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // The caller chooses commit or apply here; BasePref's forceCommit setting applies only
        // when BasePref.commit(editor) is used, as in batch.
        return mEditor.commit();
    }

    @Override
    public void apply() {
        mEditor.apply();
    }
}
