/*
 * An activity that serves as its own ProxyHost, supplying itself as both the activity and the
 * resource context, and delegating proxy lookup to a ProxyActivityHelper. onCreateProxy returns
 * null, so the proxy comes from the launch Intent's extras or, failing that, from the helper's
 * default.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SimpleProxyActivity extends AbsProxyActivity implements ProxyActivityHelper.ProxyHost{
    public static final String TAG = "SimpleProxyActivity";

    /**
     * Uses the one-argument constructor, so the helper's finish-if-no-proxy flag is true.
     */
    private final ProxyActivityHelper mHelper=new ProxyActivityHelper(this);

    @Override
    public ProxyActivityHelper getProxyHelper() {
        return mHelper;
    }

    @NonNull
    @Override
    public ActivityProxy getProxy() {
        return mHelper.getProxy();
    }

    @Override
    public boolean hasProxy() {
        return mHelper.hasProxy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getResContext() {
        return this;
    }

    @Nullable
    @Override
    public ActivityProxy onCreateProxy() {
        return null;//让根据启动参数 自动获取一个.
    }
}
