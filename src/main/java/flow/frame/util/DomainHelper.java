/*
 * Reads one URI string from the host app's resources and exposes its scheme, host and port. A
 * lazily created singleton unwraps the given context, reads the string through ResourcesFinder,
 * parses it once and derives an IP flag from the host. Later calls return that same instance
 * whatever context they pass. Accessors return null or -1 when the lookup or parse threw, and
 * valid requires both a scheme and a host.
 */
package flow.frame.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * <h1>域名帮助类</h1>
 * <h2>自定义域名如何配置</h2>
 * <pre>
 *  在res/values/strings.xml 中添加 name 为 cfg_commerce_custom_domain 的文字
 *  值为uri 可以是 http|https 域名 ，ip +(:端口号) 通过getCustomDomain().toString() 即可得到URI的字符串形式
 *  &lt;string name="cfg_commerce_custom_domain"&gt;http://test.example:22421&lt;/string&gt;
 *  &lt;string name="cfg_commerce_custom_domain"&gt;http://203.0.113.10:22421&lt;/string&gt;
 * </pre>
 */
public class DomainHelper {
    public static final String TAG = "DomainHelper";
    static final String CUSTOM_DOMAIN = "cfg_commerce_custom_domain";
    private static DomainHelper sInstance;

    /**
     * Keeps unwrapping until the context is not a ContextWrapper or its base is null, so even an
     * Activity or Application passed in resolves to its own base context, not itself.
     */
    static Context getHostContext(Context context) {
        //context 可能是AppContext 可能也是ActivityContext 故一直解包，直到解无可解为止
        if (context == null) {
            return context;
        }

        while (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext == null) {
                break;
            }
            context = baseContext;
        }

        return context;
    }

    private Uri mCustomDomain;
    private final boolean mIsIP;
    private Context mContext;
    private ResourcesFinder mResFinder;

    private DomainHelper(Context context) {
        // The long-lived singleton holds the application context rather than the context passed
        // in.
        mContext = context.getApplicationContext();
        mResFinder = new ResourcesFinder(getHostContext(context));
        String customDomainStr = null;
        //解析域名
        try {
            customDomainStr = mResFinder.getString(CUSTOM_DOMAIN);
            mCustomDomain = Uri.parse(customDomainStr);
        } catch (Throwable ignore) {
            mCustomDomain = null;
        }
        String host = getHost();

        mIsIP = host != null? Pattern.matches("^\\d+(.\\d+)+", host):false;
        FlowLog.d(TAG, "Custom Domain config is[" + customDomainStr + "] parsed is " + (mCustomDomain != null? mCustomDomain.toString():null)+" IsIP="+mIsIP);
    }

    /**
     * The context from the first call decides the configuration; contexts passed in later calls
     * are ignored.
     */
    public static DomainHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DomainHelper.class) {
                if (sInstance == null) {
                    sInstance = new DomainHelper(context);
                }
            }
        }
        return sInstance;
    }

    public Uri getCustomDomain() {
        return mCustomDomain;
    }

    /**
     * False when no domain is configured or the URI lacks a scheme or host; a bare test.example
     * parses with neither.
     */
    public boolean valid() {
        String schema = getSchema();
        String host = getHost();
        return !TextUtils.isEmpty(schema) && !TextUtils.isEmpty(host);
    }

    public boolean isIP(){return mIsIP;}

    public String getSchema() {
        return mCustomDomain != null ? mCustomDomain.getScheme() : null;
    }

    public String getHost() {
        return mCustomDomain != null ? mCustomDomain.getHost() : null;
    }

    public int getPort() {
        return mCustomDomain != null ? mCustomDomain.getPort() : -1;
    }

    public String getPortHost() {
        int port = getPort();
        if (port > -1) {
            return getHost() + ":" + port;
        } else {
            return getHost();
        }
    }
}
