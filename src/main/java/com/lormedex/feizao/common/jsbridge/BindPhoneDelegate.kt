/*
 * Back on the bind-phone page starts the main screen, then finishes the current activity.
 */
package com.lormedex.feizao.common.jsbridge

import android.app.Activity
import com.lormedex.feizao.android.util.NavigationUtils

/**
 * 登录后打开的绑定手机页：不绑定而离开时，登录流程照常进入首页
 */
class BindPhoneDelegate {

    fun handleBackPressed(activity: Activity) {
        NavigationUtils.startMainActivity(activity)
        activity.finish()
    }
}
