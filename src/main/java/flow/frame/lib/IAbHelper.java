package flow.frame.lib;

import android.content.Context;

/**
 * Requests AB-test configurations.
 */
public interface IAbHelper {

    IAbHandler newHandler(Context context, String baseUrl, Env env, IAbListener listener);

    interface IAbHandler {
        /**
         * Starts the request. The outcome arrives at the listener passed to newHandler.
         */
        void start();
    }

    /**
     * Hears the result of one request, once.
     */
    interface IAbListener {
        void onFinish(String bid, String jsonStr);

        void onException(String bid, int reason);
    }
}
