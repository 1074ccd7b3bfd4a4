/*
 * Shows push notifications whose tap sends the given intent as a broadcast. It also reports app
 * state: whether the app process is in the foreground, whether any activity is still alive, and
 * whether a session cookie exists. bringAppToFront raises the task of the most recent activity,
 * and dismiss closes the notification shade.
 */
package com.lormedex.feizao.common.push

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import com.lormedex.feizao.FeizaoApp
import com.lormedex.feizao.R
import com.sytadex.lib.network.ApiHelper
import tv.zenlemex.core.util.AppUtils

/**
 * 推送通知的显示，以及点击时判断应用所处的状态
 */
object PushNotifier {

    private const val CHANNEL_ID = "push"

    /**
     * 点击通知时把 intent 广播给 PushNotificationClickReceiver；每条通知各有 id，互不覆盖
     */
    @JvmStatic
    fun showNotification(context: Context, intent: Intent, title: String?, content: String?, largeIcon: Bitmap?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O onward; creating a channel with the same id again
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The millisecond clock, truncated to Int, serves as both the request code and the
        // notification id, so notifications posted in the same millisecond share an id and the
        // later one replaces the earlier.
        val id = System.currentTimeMillis().toInt()
        // FLAG_UPDATE_CURRENT makes a matching pending intent take this intent's extras.
        val pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        manager.notify(id, notification)
    }

    /**
     * 应用在前台
     */
    @JvmStatic
    fun isInApp(): Boolean {
        val context = AppUtils.getContext()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not in the foreground.
        return manager.runningAppProcesses?.any {
            it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    /**
     * 应用已启动，页面还在（可能退到了后台）
     */
    @JvmStatic
    fun isAppInPaused(): Boolean = FeizaoApp.getActivities().isNotEmpty()

    /**
     * 已登录：有会话 cookie
     */
    @JvmStatic
    fun isLogin(): Boolean = !TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID"))

    /**
     * 把应用所在的任务切到前台
     */
    @JvmStatic
    fun bringAppToFront(context: Context) {
        // With no live activity there is nothing to raise, so it returns quietly.
        val activity = FeizaoApp.getActivities().lastOrNull() ?: return
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.moveTaskToFront(activity.taskId, 0)
    }

    /**
     * 收起通知栏
     */
    @JvmStatic
    fun dismiss(context: Context) {
        // This broadcast asks system dialogs, including the notification shade, to close.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }
}
