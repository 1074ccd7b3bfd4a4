package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接变化广播（ConnectivityManager.CONNECTIVITY_ACTION），按当前网络类型回调
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private OnNetworkChangeListener onNetworkChangeListener;

    public void setOnNetworkChangeListener(OnNetworkChangeListener listener) {
        this.onNetworkChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onNetworkChangeListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            onNetworkChangeListener.onNoConnection();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            onNetworkChangeListener.onWifiConnected();
        } else {
            onNetworkChangeListener.onMobileConnected();
        }
    }

    public interface OnNetworkChangeListener {
        void onWifiConnected();

        void onNoConnection();

        void onMobileConnected();
    }
}
