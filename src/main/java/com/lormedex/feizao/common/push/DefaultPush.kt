/*
 * Default push handler that shows the base notification and, when clicked from outside the app,
 * launches WelcomeActivity.
 */
package com.lormedex.feizao.common.push

import android.content.Context
import android.content.Intent
import com.lormedex.feizao.activities.WelcomeActivity

class DefaultPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        if (!isInApp) {
            val intent = Intent(context, WelcomeActivity::class.java)
            // Starting an activity from a non-Activity context, such as a receiver, requires
            // NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
