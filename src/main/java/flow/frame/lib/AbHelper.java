/*
 * A singleton factory for A/B-test request handlers built on the ad SDK's AbTestHttpHandler.
 * newHandler wraps the caller's IAbListener in an SDK listener that posts each result through
 * Threads.runOnUiThread and delivers at most one outcome. The handler adds a user_from parameter
 * to the SDK's request parameters, and start hands startRequest to Threads.run.
 */
package flow.frame.lib;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.abtest.AbBean;
import com.cs.bd.ad.abtest.AbTestHttpHandler;
import com.cs.bd.ad.params.ClientParams;

import flow.frame.async.Threads;

import java.util.Map;

public class AbHelper implements IAbHelper {

    public static final String TAG = "AbHelper";

    private static volatile AbHelper instance;

    private AbHelper() {
    }

    /**
     * Double-checked locking on the volatile field creates a single shared instance.
     */
    public static AbHelper getInstance() {
        if (instance == null) {
            synchronized (AbHelper.class) {
                if (instance == null) {
                    instance = new AbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public IAbHandler newHandler(Context context,
                                 String baseUrl,
                                 Env env,
                                 IAbListener callback) {
        // Env is passed through to AbHandler for its user_from fallback.
        return new AbHandler(
                context,
                baseUrl,
                env,
                new AbTestHttpHandler.IABTestHttpListener() {

                    // Checked and set only inside the posted runnables, so only the first of
                    // onFinish or onException reaches the callback and any later result is
                    // dropped.
                    private volatile boolean mOnceFinished;

                    @Override
                    public void onFinish(final String json, final AbBean abBean) {
                        Threads.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mOnceFinished) {
                                    mOnceFinished = true;
                                    // Forwards the JSON string held by the bean rather than the
                                    // bean itself.
                                    callback.onFinish(json, abBean.getJsonStr());
                                }
                            }
                        });
                    }

                    @Override
                    public void onException(final String s, final int i) {
                        Threads.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mOnceFinished) {
                                    mOnceFinished = true;
                                    callback.onException(s, i);
                                }
                            }
                        });
                    }
                });
    }

    public static class AbHandler extends AbTestHttpHandler implements IAbHandler {

        private final Context mContext;
        private final Env mEnv;

        public AbHandler(Context context,
                         String baseUrl,
                         final Env env,
                         IABTestHttpListener handlerListener) {
            super(context, baseUrl, handlerListener);
            mContext = context;
            mEnv = env;
        }

        @Override
        protected Map<String, String> getParams() {
            final ClientParams clientParams = ClientParams.getFromLocal(mContext);
            // The locally stored value wins; Env's user-from is used only when the local one is
            // empty, e.g. an empty local value with Env returning 7 gives "7".
            String origUserFrom = clientParams.getUseFrom();
            if (TextUtils.isEmpty(origUserFrom)) {
                final Integer userFrom = mEnv.getUserFrom();
                if (userFrom != null) {
                    origUserFrom = userFrom.toString();
                }
            }
            final Map<String, String> params = super.getParams();
            // Nothing is put when neither source has a value, so whatever the base parameters
            // already hold is kept.
            if (!TextUtils.isEmpty(origUserFrom)) {
                params.put("user_from", origUserFrom);
            }
            return params;
        }

        @Override
        public void start() {
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    // startRequest is invoked inside the runnable given to Threads.run, not
                    // directly by start.
                    startRequest();
                }
            });
        }
    }
}
