/*
 * Top-level pre-login checks that ask the shared UMShareAPI whether a platform client is
 * installed. The QQ and WeChat checks show a toast and return false when the client is missing.
 * The Sina check instead sets an auth type on the passed API and always returns true. The Alipay
 * check returns true without querying anything.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.lormedex.feizao.R
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import tv.zenlemex.core.util.AppUtils

fun isAlipayInstall(): Boolean {
    return true
}

fun isQQInstall(activity: Activity, api: UMShareAPI): Boolean {
    return if (!api.isInstall(activity, SHARE_MEDIA.QQ)) {
        AppUtils.showToastRes(R.string.uninstall_qq_tip)
        false
    } else {
        true
    }
}

fun isWechatInstall(activity: Activity, api: UMShareAPI): Boolean {
    return if (!api.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
        AppUtils.showToastRes(R.string.uninstall_weixin_tip)
        false
    } else {
        true
    }
}

/**
 * Picks the Sina auth type depending on whether the Sina client is installed; always returns true.
 */
fun isSinaInstall(activity: Activity, api: UMShareAPI): Boolean {
    val umShareConfig = UMShareConfig()
    if (!api.isInstall(activity, SHARE_MEDIA.SINA)) {
        umShareConfig.setSinaAuthType(2)
    } else {
        umShareConfig.setSinaAuthType(1)
    }
    // The config is applied to the caller's api instance, so the chosen auth type carries into
    // later authorization calls on it.
    api.setShareConfig(umShareConfig)
    return true
}
