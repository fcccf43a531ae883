/*
 * Out loader that only stores the already-cached flag, which defaults to false. Subclasses supply
 * the actual loading, and the setter returns this for chaining.
 */
package flow.frame.ad.opt;

import flow.frame.lib.IAdHelper;

public abstract class SimpleCacheAdOutLoader implements IAdHelper.ICacheAdOutLoader {

    private boolean mAlreadyCached;

    public SimpleCacheAdOutLoader() {
    }

    public SimpleCacheAdOutLoader setAlreadyCached(boolean alreadyCached) {
        mAlreadyCached = alreadyCached;
        return this;
    }

    @Override
    public boolean isAlreadyCached() {
        return mAlreadyCached;
    }
}
