/*
 * Downloads an APK on a background thread with OkHttp, writing it into an update folder under the
 * app cache while a low-importance notification shows progress. On an HTTP error or an
 * IOException, the notification is cancelled and the callback gets REASON_FAILED. On success, it
 * gets REASON_COMPLETED with the byte count, and the system installer is launched through the
 * FileProvider authority packageName + ".fileprovider". The callbacks run on the download thread.
 */
package cn.lormedex.feizao.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.lormedex.feizao.fmk.appupdate.AppUpdateCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包：通知栏显示进度，下载完成后打开系统安装界面
 */
public class ApkDownloader {

    private static final String CHANNEL_ID = "app_update";
    /**
     * A single fixed id, so each progress update replaces the same notification and cancel removes
     * it.
     */
    private static final int NOTIFICATION_ID = 0x3001;

    public void startDownload(Context context, String packageName, String appName, Bitmap largeIcon,
                              String tickerText, String apkUrl, AppUpdateCallback callback) {
        // The application context is used because the thread keeps running after this call
        // returns.
        Context appContext = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and creating a channel that already exists is allowed,
        // so every call can do it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(largeIcon)
                .setContentTitle(appName)
                .setTicker(tickerText)
                .setOngoing(true);
        File apk = new File(new File(appContext.getCacheDir(), "update"), packageName + ".apk");
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    manager.cancel(NOTIFICATION_ID);
                    callback.onDownloadStateChanged(AppUpdateCallback.REASON_FAILED, response.code());
                    return;
                }
                // contentLength is -1 when the server sends no length; then total <= 0 makes the
                // bar indeterminate at 0.
                long total = response.body().contentLength();
                long done = 0;
                apk.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Progress is a percentage: with total 2,000,000 and done 500,000, the bar
                        // shows 25.
                        manager.notify(NOTIFICATION_ID, notification
                                .setProgress(100, total > 0 ? (int) (done * 100 / total) : 0, total <= 0).build());
                    }
                }
                // Cancelled before the callback, so the ongoing notification is gone by the time
                // the caller is told.
                manager.cancel(NOTIFICATION_ID);
                callback.onDownloadStateChanged(AppUpdateCallback.REASON_COMPLETED, (int) done);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
                // context, and the read grant lets the installer open the content URI.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(appContext, packageName + ".fileprovider", apk),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            } catch (IOException e) {
                manager.cancel(NOTIFICATION_ID);
                callback.onDownloadStateChanged(AppUpdateCallback.REASON_FAILED, -1);
            }
        }, "apk-download").start();
    }
}
