/*
 * Detects home and recent-apps presses by listening for the system ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcast and reading its "reason" extra. setCallback must run before registerReceiver, because
 * the inner receiver is created only there. Until then, register and unregister do nothing. The
 * inner receiver logs every non-null reason and forwards "homekey" and "recentapps" to the
 * callback. Other reasons, such as "globalactions", are ignored.
 */
package com.gj.basemodule.utils.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyReceiver {
    private Context appContext;
    private IntentFilter filter;
    private HomeKeyCallback callback;
    private SystemDialogReceiver receiver;

    static final String TAG = "hg";

    public HomeKeyReceiver(Context context) {
        this.appContext = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setCallback(HomeKeyCallback h) {
        callback = h;
        // The receiver exists only once a callback is set, which ties registration to having
        // someone to notify.
        receiver = new SystemDialogReceiver();
    }

    public void registerReceiver() {
        if (receiver != null) {
            appContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Call this only after registerReceiver; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
        }
    }

    /**
     * 屏幕触发按键之后的广播
     */
    class SystemDialogReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";               //广播中携带原因的键
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {       //系统对话框关闭，如home键或最近任务键被按下
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are dropped without logging.
                if (reason != null) {
                    Log.e(TAG, "action:" + action + ",reason:" + reason);
                    if (callback != null) {
                        // Only these two reasons reach the callback; "globalactions" and unknown
                        // reasons fall through.
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            callback.onHomeKeyPressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            callback.onRecentAppsPressed();
                        }
                    }
                }
            }
        }

    }
}
