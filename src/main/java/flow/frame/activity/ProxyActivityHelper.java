/*
 * Resolves and holds the single ActivityProxy for a host activity. getProxy builds it lazily on
 * the first call. It asks the host's onCreateProxy first, then instantiates the class named in the
 * host's launch Intent, then falls back to a default picked by the constructor flag. It attaches
 * the result to the host's activity and resource context. newProxyIntent writes the two extras
 * that findProxy and findProxyPath read back, so the host can later recover the proxy type from
 * its launch Intent.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import flow.frame.util.FlowLog;

public class ProxyActivityHelper {
    public static final String TAG= "ProxyActivityHelper";

    /**
     * The proxy class travels both as a Serializable extra and by name. findProxy tries the class
     * first and the name second.
     */
    public static final String KEY_ACTIVITY_PROXY_CLZ = "activity_proxy_class";
    public static final String KEY_ACTIVITY_PROXY_CLZ_PATH = "activity_proxy_class_path";

    public static interface ProxyHost {
        Activity getActivity();

        Intent getIntent();

        /**
         * 获取一个资源获取的上下文。
         */
        Context getResContext();

        /**
         * 首先尝试直接调用此方法获取，返回null时通过{@link ProxyActivityHelper#findProxy(Intent)}来获取"活性代理类型"。
         */
        @Nullable
        ActivityProxy onCreateProxy();

        ProxyActivityHelper getProxyHelper();
    }

    //--------------------------------------------------------------------------------------
    private final ProxyHost mProxyHost;
    /**
     * Picks which default proxy is used when none can be found. The one-argument constructor sets
     * it to true.
     */
    private final boolean mFinishIfNoProxy;

    private ActivityProxy mProxy;

    public ProxyActivityHelper(final ProxyHost proxyHost) {
        this(proxyHost, true);
    }

    public ProxyActivityHelper(final ProxyHost proxyHost, final boolean finishIfNoProxy) {
        mProxyHost = proxyHost;
        mFinishIfNoProxy = finishIfNoProxy;
    }

    public boolean hasProxy() {
        return mProxy != null;
    }

    @NonNull
    public ActivityProxy getProxy() {
        if (mProxy == null) {
            // The second null check inside the lock stops two callers that both saw null from each
            // creating and attaching a proxy, so onAttach runs once per helper.
            synchronized (ProxyActivityHelper.this) {
                if (mProxy == null) {
                    ActivityProxy proxy=mProxyHost.onCreateProxy();
                    if(proxy==null){
                        proxy = makeProxy();
                    }
                    if(proxy==null){//保证了不会为null
                        proxy=createDefaultProxy();
                    }
                    mProxy=proxy;

                    //已初始化完成！
                    mProxy.onAttach(mProxyHost.getActivity(),mProxyHost.getResContext());
                }
            }
        }
        return mProxy;
    }

    @NonNull
    private ActivityProxy createDefaultProxy() {
        return mFinishIfNoProxy?new FinishProxy():new IdleProxy();
    }

    /**
     * 用于构建一个指定被调用启动的代理类型的Intent。
     */
    public static Intent newProxyIntent(final Class activityClz, final Context context,final Class<? extends ActivityProxy> clz){
        final Intent intent=new Intent(context,activityClz);
        // A Class object is Serializable, so it can be put on the Intent directly as an extra.
        intent.putExtra(ProxyActivityHelper.KEY_ACTIVITY_PROXY_CLZ,clz);
        intent.putExtra(ProxyActivityHelper.KEY_ACTIVITY_PROXY_CLZ_PATH,clz.getCanonicalName());
        return intent;
    }

    /**
     * 获取指定被代理类的路径。
     */
    @Nullable
    public static String findProxyPath(final @Nullable Intent intent) {
        if(intent==null) return null;
        final String path = intent.getStringExtra(ProxyActivityHelper.KEY_ACTIVITY_PROXY_CLZ_PATH);
        return path;
    }

    /**
     * 获取指定被代理类。
     */
    @Nullable
    public static Class findProxy(final @Nullable Intent intent) {
        if(intent==null) return null;

        Class clz = (Class) intent.getSerializableExtra(ProxyActivityHelper.KEY_ACTIVITY_PROXY_CLZ);

        // Falls back to loading the class by its stored name when the class extra is absent, for
        // example when only the path extra was put on the Intent.
        if(clz==null) {
            final String path = findProxyPath(intent);
            if (!TextUtils.isEmpty(path)) {
                try {
                    clz = Class.forName(path);
                } catch (Throwable e) {
                    FlowLog.d(TAG,"findProxy: 反射获取被代理类失败：",e);
                }
            }
        }
        return clz;
    }

    @Nullable
    public ActivityProxy makeProxy() {
        final Intent intent = mProxyHost.getIntent();
        final Class proxyClz = findProxy(intent);
        if (proxyClz == null) {
            FlowLog.d(TAG, "makeProxy: 获取启动参数失败");
            return null;
        }

        ActivityProxy proxy=null;
        try {
            // newInstance needs an accessible no-argument constructor. The cast sits inside the
            // try, so a class that is not an ActivityProxy also ends up as a logged null.
            proxy = (ActivityProxy) proxyClz.newInstance();
        } catch (Throwable e) {
            FlowLog.d(TAG,"makeProxy: 反射获取被代理类失败");
        }
        return proxy;
    }
}
