/*
 * Integer codes for message.type that PushMessageDelegate switches on; the values are not
 * contiguous (0, 1, 2, 6).
 */
package com.lormedex.feizao.common.push

class PushType private constructor() {
    companion object {
        /**
         * 默认
         */
        const val DEFAULT = 0
        /**
         * 直播间推送
         */
        const val LIVE = 1
        /**
         * IM消息
         */
        const val IM = 6

        /**
         * 跳转url
         */
        const val URL = 2
    }
}
