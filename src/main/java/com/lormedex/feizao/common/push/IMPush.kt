/*
 * Handles clicks on IM pushes by choosing the conversation list, the main screen or the welcome
 * screen. The choice depends on whether the click came from inside the app and whether
 * PushNotifier reports the app paused.
 */
package com.lormedex.feizao.common.push

import com.gj.rong.activity.RongConversationListActivity
import android.content.Context
import android.content.Intent
import com.lormedex.feizao.activities.WelcomeActivity
import com.lormedex.feizao.android.util.NavigationUtils

class IMPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        if (isInApp) {
            if (PushNotifier.isAppInPaused()) {
                openConversationList(context)
            } else {
                // 打开主页
                NavigationUtils.startMainActivity(context)
            }
        } else {
            if (PushNotifier.isAppInPaused()) {
                // When the click comes from outside the app and the app is paused, the app is
                // brought forward first and the conversation list opens 100 ms later on the main
                // thread.
                PushNotifier.bringAppToFront(context)
                handler.postDelayed({ openConversationList(context) }, 100L)
            } else {
                val intent = Intent(context, WelcomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * NEW_TASK lets a non-Activity context start the list, and SINGLE_TOP reuses it if it is
     * already on top.
     */
    private fun openConversationList(context: Context) {
        val intent = Intent(context, RongConversationListActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        context.startActivity(intent)
    }
}
