/*
 * Detects ColorOS and push support once each and caches both answers with lazy.
 */
package com.lormedex.feizao.common.rom

import com.coloros.mcssdk.PushManager
import tv.zenlemex.core.util.AppUtils

/**
 * ColorOS 系统判断
 */
object ColorOS {

    /**
     * 系统属性中存在 ro.build.version.opporom 即视为 ColorOS
     */
    val isColorOS: Boolean by lazy {
        val prop = getProp("ro.build.version.opporom")
        // Only a null result, from a read failure or no output line, rules ColorOS out.
        prop != null
    }

    /**
     * 使用推送SDK提供的Api检测
     */
    val isSystemPushEnable: Boolean by lazy {
        PushManager.isSupportPush(AppUtils.getContext())
    }
}
