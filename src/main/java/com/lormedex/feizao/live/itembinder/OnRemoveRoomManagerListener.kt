/*
 * Callback fired after a room manager is removed, with its row position.
 */
package com.lormedex.feizao.live.itembinder

/**
 * Description:删除房管监听
 */
interface OnRemoveRoomManagerListener {
    fun onRemoved(position: Int)
}
