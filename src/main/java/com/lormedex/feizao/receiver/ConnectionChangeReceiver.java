/*
 * Feeds each connectivity broadcast to two independent optional listeners. NetworkStateListener
 * gets lost, poor or available; OnNetworkChangeListener gets none, WiFi or mobile. Both are
 * decided from the active NetworkInfo read at the moment the broadcast is received.
 */
package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络连接变化广播（ConnectivityManager.CONNECTIVITY_ACTION），按当前网络类型回调；
 * NetworkStateListener 只分可用、不给力（2G 移动网络）、断开
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private OnNetworkChangeListener onNetworkChangeListener;
    private NetworkStateListener networkListener;

    public void setOnNetworkChangeListener(OnNetworkChangeListener listener) {
        this.onNetworkChangeListener = listener;
    }

    public void setNetworkListener(NetworkStateListener listener) {
        this.networkListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network. Both branches check for null before reading the
        // type.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (networkListener != null) {
            // Example: a connected mobile network on EDGE gives onNetworkPoor here and
            // onMobileConnected below. WiFi gives onNetworkAvailable and onWifiConnected.
            if (info == null || !info.isConnected()) {
                networkListener.onNetworkLost();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE
                    && is2G(info.getSubtype())) {
                networkListener.onNetworkPoor();
            } else {
                networkListener.onNetworkAvailable();
            }
        }
        if (onNetworkChangeListener == null) {
            return;
        }
        if (info == null || !info.isConnected()) {
            onNetworkChangeListener.onNoConnection();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            onNetworkChangeListener.onWifiConnected();
        } else {
            // Every connected type other than WiFi, not only cellular, is reported as mobile.
            onNetworkChangeListener.onMobileConnected();
        }
    }

    /**
     * Only these five subtypes count as 2G. Any other subtype, including an unknown one, counts as
     * available.
     */
    private static boolean is2G(int subtype) {
        return subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                || subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                || subtype == TelephonyManager.NETWORK_TYPE_IDEN;
    }

    public interface NetworkStateListener {
        void onNetworkAvailable();

        void onNetworkPoor();

        void onNetworkLost();
    }

    public interface OnNetworkChangeListener {
        void onWifiConnected();

        void onNoConnection();

        void onMobileConnected();
    }
}
