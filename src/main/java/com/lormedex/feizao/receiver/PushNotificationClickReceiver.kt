/*
 * Reads the PushMessage carried in the click intent and hands it to PushMessageDelegate. The
 * delegate is also told whether PushNotifier reports the app as in the foreground.
 */
package com.lormedex.feizao.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lormedex.feizao.common.push.PushMessage
import com.lormedex.feizao.common.push.PushMessageDelegate
import com.lormedex.feizao.common.push.PushNotifier

/**
 * 点击推送通知：按消息类型打开它指向的页面（以应用的 Context 打开，页面在新任务中启动）
 */
class PushNotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra, or one that is not a PushMessage, ends the call silently through as?
        // and ?: return.
        val message = intent.getSerializableExtra(EXTRA_PUSH_MESSAGE) as? PushMessage ?: return
        PushMessageDelegate().clickPush(context.applicationContext, message, PushNotifier.isInApp())
    }
}
