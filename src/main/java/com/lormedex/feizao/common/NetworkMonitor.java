/*
 * Tracks connectivity for the whole app as a lazily created singleton. register attaches a
 * ConnectionChangeReceiver for connectivity broadcasts. Its listener updates the noConnection and
 * wifiConnected flags, then posts a NetworkEvent on the default EventBus, so subscribers and the
 * two getters see the same state. unregister detaches that receiver.
 */
package com.lormedex.feizao.common;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lormedex.feizao.receiver.ConnectionChangeReceiver;
import com.lormedex.feizao.library.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

public class NetworkMonitor {
    private static final String TAG = NetworkMonitor.class.getSimpleName();
    protected boolean noConnection = false;
    private boolean wifiConnected = false;
    private static NetworkMonitor instance;
    private Context appContext;
    private ConnectionChangeReceiver receiver;

    private NetworkMonitor(Context context) {
        // Keeps the application context so the singleton does not retain an Activity. Once the
        // instance exists, the context passed to later getInstance calls is ignored.
        appContext = context.getApplicationContext();
    }

    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }

        return instance;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call creates a new receiver and overwrites this field, so unregister can only
        // remove the latest one. Call unregister before registering again.
        receiver = new ConnectionChangeReceiver();
        receiver.setOnNetworkChangeListener(new ConnectionChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onWifiConnected() {
                LogUtil.logFlagged(TAG, "ConnectionChangeReceiver wifiConnected", true);
                noConnection = false;
                wifiConnected = true;
                EventBus.getDefault().post(NetworkEvent.of(NetworkEvent.EVENT_WIFI));
            }

            @Override
            public void onNoConnection() {
                LogUtil.logFlagged(TAG, "ConnectionChangeReceiver noConnected", true);
                AppUtils.showToast("");
                noConnection = true;
                wifiConnected = false;
                EventBus.getDefault().post(NetworkEvent.of(NetworkEvent.EVENT_NO_CONNECTION));
            }

            @Override
            public void onMobileConnected() {
                LogUtil.logFlagged(TAG, "ConnectionChangeReceiver gprsConnected", true);
                noConnection = false;
                wifiConnected = false;
                EventBus.getDefault().post(NetworkEvent.of(NetworkEvent.EVENT_GPRS));
            }
        });
        appContext.registerReceiver(receiver, filter);
    }

    /**
     * Calls after the first do nothing, because the field is cleared; the platform throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void unregister() {
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public boolean isNoConnection() {
        return noConnection;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    /**
     * Payload posted on EventBus. Its type holds the EVENT_ constant that matches the listener
     * callback that fired.
     */
    public static class NetworkEvent {

        public final static int EVENT_GPRS = 1;
        public final static int EVENT_WIFI = 2;
        public final static int EVENT_NO_CONNECTION = 3;

        public int type;

        private NetworkEvent(int type) {
            this.type = type;
        }

        public static NetworkEvent of(int type) {
            return new NetworkEvent(type);
        }
    }
}
