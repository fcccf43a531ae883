package flow.frame.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

/**
 * Looks up resources by name in the given context's package.
 */
public class ResourcesFinder {

    private final Resources mResources;
    private final String mPackageName;

    public ResourcesFinder(Context context) {
        mResources = context.getResources();
        mPackageName = context.getPackageName();
    }

    private int getId(String name, String type) {
        // getIdentifier gives 0 for an unknown name, and every caller here treats 0 as missing.
        return mResources.getIdentifier(name, type, mPackageName);
    }

    /**
     * @return the string, or null when there is no such resource
     */
    @Nullable
    public String getString(String name) {
        int id = getId(name, "string");
        return id != 0 ? mResources.getString(id) : null;
    }

    /**
     * @return the integer, or 0 when there is no such resource
     */
    public int getInteger(String name) {
        int id = getId(name, "integer");
        // A missing resource cannot be told apart from an integer resource whose value is 0.
        return id != 0 ? mResources.getInteger(id) : 0;
    }

    public boolean getBoolean(String name, boolean def) {
        int id = getId(name, "bool");
        return id != 0 ? mResources.getBoolean(id) : def;
    }

    /**
     * Gives 0 when no layout has this name, as getDrawableId does.
     */
    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }
}
