/*
 * Calls the registered OnOfflineListener when an intent with OFFLINE_ACTION arrives; any other
 * action is only logged.
 */
package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.library.util.LogUtil;

public class UserOffLineReceiver extends BroadcastReceiver {

    public static final String OFFLINE_ACTION = "action_user_offline";
    /**
     * setListener must be called before an OFFLINE_ACTION broadcast arrives, because onReceive
     * calls the listener without a null check.
     */
    private OnOfflineListener listener;

    public void setListener(OnOfflineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logDebug2("UserOffLineReceiver", "onReceive " + intent.getAction());
        if (OFFLINE_ACTION.equals(intent.getAction())) {
            listener.onOffline();
        }
    }

    public interface OnOfflineListener {
        void onOffline();
    }
}
