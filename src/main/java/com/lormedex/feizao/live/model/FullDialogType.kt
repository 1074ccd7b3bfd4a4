/*
 * Integer codes for the two kinds of full dialog, numbered 1 and 2.
 */
package com.lormedex.feizao.live.model

class FullDialogType{
    companion object {
        /** 1元粉丝  */
        const val TYPE_1_YUAN_FANS = 1
        /** 当前有活动,点击跳转  */
        const val TYPE_ACTIVITY = 2
    }
}
