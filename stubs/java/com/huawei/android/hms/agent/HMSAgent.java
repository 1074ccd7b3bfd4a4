// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent). No HMS core service or app store
// is here: connect() reports success on the main thread, and checkUpdate() finds no update to
// offer.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class HMSAgent {
    private static final int RESULT_SUCCESS = 0;

    private HMSAgent() {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onConnect(RESULT_SUCCESS));
        }
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onResult(RESULT_SUCCESS));
        }
    }

    public interface ConnectHandler {
        void onConnect(int result);
    }

    public interface CheckUpdateHandler {
        void onResult(int result);
    }
}
