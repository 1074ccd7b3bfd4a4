/*
 * Base for push handlers: it builds a click intent for PushNotificationClickReceiver that carries
 * the message under "extra_push_message". By default it shows a notification with the app logo as
 * its image. Subclasses supply click handling and may replace proceed.
 */
package com.lormedex.feizao.common.push

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.lormedex.feizao.R
import com.lormedex.feizao.receiver.PushNotificationClickReceiver

abstract class AbsPushDelegate constructor(private val context: Context, private val message: PushMessage) : IPushInterface {
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Built on first access and then reused, so proceed and subclasses share one intent.
     */
    val intent: Intent by lazy {
        Intent(context, PushNotificationClickReceiver::class.java).also {
            it.putExtra("extra_push_message", message)
        }
    }

    override fun proceed() {
        PushNotifier.showNotification(
                context,
                intent,
                message.title,
                message.content,
                BitmapFactory.decodeResource(context.resources, R.drawable.icon_logo)
        )
    }
}
