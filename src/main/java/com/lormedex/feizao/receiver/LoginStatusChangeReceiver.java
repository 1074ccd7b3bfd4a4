/*
 * Ignores the broadcast's extras and reads AppLocalConfig.isLogged at the moment of receipt. The
 * listener therefore sees the login state as it stands when the broadcast is handled.
 */
package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.config.AppLocalConfig;

/**
 * 登录状态变化（登录、注册、退出后发出的 login_status_change_action）：1 已登录，0 未登录
 */
public class LoginStatusChangeReceiver extends BroadcastReceiver {

    private OnStatusChangeListener listener;

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onStatusChanged(AppLocalConfig.getInstance().isLogged ? 1 : 0);
        }
    }

    public interface OnStatusChangeListener {
        /**
         * loginStatus is 1 when logged in and 0 otherwise.
         */
        void onStatusChanged(int loginStatus);
    }
}
