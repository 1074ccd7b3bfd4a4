/*
 * Contract each push type implements: show the notification, then handle its click.
 */
package com.lormedex.feizao.common.push

import android.content.Context

interface IPushInterface {

    fun proceed()

    fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean)
}
