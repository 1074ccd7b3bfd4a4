/*
 * Wraps one immutable Int; zero or negative values are accepted unchecked.
 */
package com.lormedex.feizao.live.model.event

class LiveBottomUserMoreEvent(val unreadCount: Int)//显示未读数量
