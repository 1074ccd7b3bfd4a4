/*
 * Handles a tap on a URL push message by copying its title, content, image and link into a
 * ShareEntity and opening UrlActivity with them. Logged-out users go to login when the tap is
 * in-app, or to WelcomeActivity in a new task otherwise.
 */
package com.lormedex.feizao.common.push

import android.content.Context
import android.content.Intent
import com.lormedex.feizao.FeizaoApp
import com.lormedex.feizao.activities.UrlActivity
import com.lormedex.feizao.activities.WelcomeActivity
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.common.share.ShareEntity

class UrlPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {

    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        // The match is on the activity's class name as a string, so a null current activity, or a
        // renamed or moved live activity, gives false.
        val isLiveStream = (FeizaoApp.getCurrentActivity().get()?.javaClass?.name == "com.lormedex.feizao.live.activities.LiveCameraStreamActivity")

        val url = message.url
        val shareEntity = ShareEntity()
        shareEntity.title = message.title
        shareEntity.content = message.content
        shareEntity.imageUrl = message.imageUrl
        shareEntity.link = message.link
        if (isInApp) {
            if (PushNotifier.isLogin()) {
                UrlActivity.actionStart(context, url, isLiveStream, -1, shareEntity)
            } else {
                NavigationUtils.toLoginActivity(context, false)
            }
        } else {
            if (PushNotifier.isLogin()) {
                PushNotifier.dismiss(context)
                // Outside the app the notifier is dismissed first, and UrlActivity is started 100
                // ms later in a new task.
                handler.postDelayed({
                    UrlActivity.actionStart(context, url, isLiveStream, -1, shareEntity, newTask = true)
                }, 100)
            } else {
                val intent = Intent(context, WelcomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
