/*
 * Wraps a raw SDK ad-source bean and exposes its init id and ad unit id to external loaders.
 */
package flow.frame.lib;

import android.support.annotation.Nullable;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import flow.frame.util.DataUtil;

public class AdSource implements IAdHelper.IAdSource {
    private final BaseModuleDataItemBean mRaw;

    @Override
    public BaseModuleDataItemBean getRaw() {
        return mRaw;
    }

    @Nullable
    @Override
    public String getSourceInitId() {
        return mRaw.getFbTabId();
    }

    @Override
    public String getAdUnitId() {
        // Read through DataUtil.getFirst with an empty-string default; AdLoader stops its external
        // load when this is empty.
        return DataUtil.getFirst(mRaw.getFbIds(), "");
    }

    public AdSource(BaseModuleDataItemBean raw) {
        mRaw = raw;
    }

    @Override
    public String toString() {
        // JSON-like text for logs; the values are not escaped.
        return "{" +
                "\"SourceInitId\":\"" + getSourceInitId() + "\"," +
                "\"AdUnitId\":\"" + getAdUnitId() + "\"" +
                '}';
    }
}
