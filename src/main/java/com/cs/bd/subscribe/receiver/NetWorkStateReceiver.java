/*
 * Shared broadcast receiver that tells registered listeners when any network is connected, each
 * listener for a limited number of broadcasts. Adding a listener registers the receiver for
 * connectivity broadcasts. On each broadcast with a connected network, every listener gets the
 * current Wi-Fi state and uses up one count, and a spent listener is dropped on the next such
 * broadcast. The receiver unregisters itself once the list is empty, and removeListener does the
 * same.
 */
package com.cs.bd.subscribe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.cs.bd.commerce.util.NetUtil;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络状态的监听
 * getInstance -> addListener -> unRegister
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Listeners are called in the order they were added.
     */
    private List<NetWorkConnectedListener> listeners;
    private static NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Guards against registering twice and against unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean hadRegister = false;
    private Context mContext;

    private NetWorkStateReceiver(Context context) {
        mContext = context;
        listeners = new ArrayList<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetWorkAvailable = false;
        // 判断当前是否有已连接的网络（wifi或移动数据）
        if (Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context
                    .CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo (networks[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    isNetWorkAvailable = true;
                    break;
                }
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo= connectivityManager.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo (ConnectivityManager.TYPE_MOBILE);
            if ((wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) {
                isNetWorkAvailable = true;
            }
        }

        // 进行连接状态的回调
        if (isNetWorkAvailable) {
            Logger.i("NetWorkState Change");
            // Every listener in this pass gets the same flag, which is false when only mobile data
            // is connected.
            boolean isWifi = NetUtil.isWifiEnable(context);
            Iterator<NetWorkConnectedListener> listenerIterator = listeners.iterator();
            while (listenerIterator.hasNext()) {
                NetWorkConnectedListener listener = listenerIterator.next();
                // A listener set to 6 is called on six connected broadcasts and removed on the
                // seventh, so its count never goes below zero.
                if (listener.getListenerTimes() == 0) {
                    // 防止一直重复监听
                    listenerIterator.remove();
                } else {
                    // Direct field access works because the outer class can reach the nested
                    // class's private field.
                    listener.listenerTimes--;
                    listener.onConnected(isWifi);
                }
            }
        }

        // This check runs on every broadcast, connected or not, and unregisters with the stored
        // context rather than the broadcast's.
        if(listeners.size() == 0){
            unRegister(mContext);
        }

    }

    public static NetWorkStateReceiver getInstance(Context context) {
        if (netWorkStateReceiver == null) {
            synchronized (NetWorkStateReceiver.class) {
                if (netWorkStateReceiver == null) {
                    // The first context is kept; later ones are ignored.
                    netWorkStateReceiver = new NetWorkStateReceiver(context);
                }
            }
        }
        return netWorkStateReceiver;
    }

    private void register(Context context) {
        if (!hadRegister) {
            Logger.i("Register NetWorkState Listener");
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registers the singleton itself, so one registration covers every listener.
            context.registerReceiver(netWorkStateReceiver, filter);
            hadRegister = true;
        }
    }

    public void unRegister(Context context) {
        if (hadRegister) {
            Logger.i("UnRegister NetWorkState Listener");
            context.unregisterReceiver(netWorkStateReceiver);
            hadRegister = false;
        }
    }

    public void addListener(NetWorkConnectedListener listener) {
        Logger.i("Add NetWorkState Listener");
        listeners.add(listener);
        // Registration happens on the first add; later adds find hadRegister already set.
        register(mContext);
    }

    public void removeListener(NetWorkConnectedListener listener) {
        Logger.i("Remove NetWorkState Listener");
        listeners.remove(listener);
        if(listeners.size() == 0) {
            unRegister(mContext);
        }
    }

    public static abstract class NetWorkConnectedListener {
        // 默认监听3次
        private int listenerTimes = 3;
        public void setListenerTimes(int times) {
            // Values below 1 are ignored, which keeps the default of 3.
            if (times >= 1) {
                this.listenerTimes = times;
            }
        }
        int getListenerTimes() {
            return listenerTimes;
        }
        public abstract void onConnected(boolean isWifi);
    }
}
