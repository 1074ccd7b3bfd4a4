/*
 * Maps a message's type to its push handler and forwards the show step or the click step to it,
 * building a fresh handler on each call.
 */
package com.lormedex.feizao.common.push

import android.content.Context
import cn.jpush.android.api.JPushInterface
import tv.zenlemex.core.util.AppUtils

class PushMessageDelegate {

    /**
     * Other types, such as 3, yield null, so nothing is shown or opened.
     */
    private fun getDelegate(context: Context, message: PushMessage): IPushInterface? = when (message.type) {
        PushType.DEFAULT -> DefaultPush(context, message)
        PushType.LIVE -> LivePush(context, message)
        PushType.URL -> UrlPush(context, message)
        PushType.IM -> {
            IMPush(context, message)
        }
        else -> null
    }

    fun proceed(context: Context, message: PushMessage) {
        getDelegate(context, message)?.proceed()
    }

    fun clickPush(context: Context, data: PushMessage, isInApp: Boolean) {
        getDelegate(context, data)?.onClickPush(context, data, isInApp)
        // The open is reported to JPush even when no handler matched.
        JPushInterface.reportNotificationOpened(AppUtils.getContext(), data.msgId)
    }
}
