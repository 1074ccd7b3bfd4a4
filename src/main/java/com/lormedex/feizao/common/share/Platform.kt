/*
 * Integer codes one to five naming the supported share targets.
 */
package com.lormedex.feizao.common.share

interface Platform {
    companion object {
        const val WECHAT = 1
        const val WECHAT_CIRCLE = 2
        const val SINA = 3
        const val QQ = 4
        const val QZONE = 5
    }
}
