/*
 * Reports connectivity from the system's ConnectivityManager, looking only at the active network.
 */
package flow.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class NetUtil {

    /**
     * @return whether an active network is connected
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network, or one not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }
}
