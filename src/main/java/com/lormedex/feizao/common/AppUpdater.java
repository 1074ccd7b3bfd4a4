/*
 * Starts an APK download for the given URL through ApkDownloader, passing this package's name, a
 * formatted title and ticker string, and a notification icon decoded from resources. It then shows
 * a "downloading" toast. A nested callback watches download state changes and shows a failure
 * toast when the reason is 1. Both toasts go through runOnUiThread, so either path may be entered
 * off the main thread.
 */
package com.lormedex.feizao.common;

import android.app.Activity;
import android.graphics.BitmapFactory;

import cn.lormedex.feizao.fmk.appupdate.AppUpdateCallback;
import cn.lormedex.feizao.update.ApkDownloader;

import com.lormedex.feizao.R;
import tv.zenlemex.core.util.AppUtils;

public class AppUpdater {

    private Activity activity;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    public void startUpdate(String apkUrl) {
        new ApkDownloader().startDownload(activity, activity.getPackageName(),
                activity.getString(R.string.a_update_app_name, ""),
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_social_live),
                activity.getString(R.string.a_update_tick_text, ""),
                apkUrl, new AppUpdateListener());

        activity.runOnUiThread(() -> AppUtils.showToastRes(R.string.a_update_downloading));
    }

    private class AppUpdateListener extends AppUpdateCallback {

        @Override
        public void onDownloadStateChanged(int reason, int status) {
            switch (reason) {
                // 下载失败
                case 1:
                    activity.runOnUiThread(() -> AppUtils.showToastRes(R.string.a_update_download_failed));
                    break;
                default:
                    break;
            }

        }
    }


}
