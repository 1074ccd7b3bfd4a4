package com.lormedex.feizao.live.model.event

/**
 * Note  : 宝箱口令发到聊天框
 */
class BoxToChatEvent(val content: String)
