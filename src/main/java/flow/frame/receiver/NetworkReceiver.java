/*
 * Listens for ConnectivityManager.CONNECTIVITY_ACTION and turns each broadcast into an
 * onNetworkState call, which subclasses override to react.
 */
package flow.frame.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import flow.frame.util.NetUtil;

/**
 * Desc 处理网络的广播
 *
 */
public class NetworkReceiver extends BaseReceiver {
    public static final String TAG = "NetworkReceiver";

    public NetworkReceiver() {
        super(TAG, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intent extras are ignored; availability is queried from NetUtil at the moment of
        // receipt.
        onNetworkState(context, NetUtil.isNetWorkAvailable(context));
    }

    public void onNetworkState(Context context, boolean isAvailable) {
        //do something
    }
}
