// Stand-in for the Tencent X5 CookieSyncManager (com.tencent.smtt.sdk.CookieSyncManager): hands
// on to the system android.webkit.CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

@SuppressWarnings("deprecation")
public final class CookieSyncManager {

    private static CookieSyncManager instance;

    private final android.webkit.CookieSyncManager syncManager;

    private CookieSyncManager(android.webkit.CookieSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
        }
        return instance;
    }

    public void startSync() {
        syncManager.startSync();
    }

    public void stopSync() {
        syncManager.stopSync();
    }

    public void sync() {
        syncManager.sync();
    }
}
