package com.lormedex.feizao.live.model.event

/**
 * Note  : 点击用户后跳转到聊天框 @TA
 */
class ChatToEvent(val userName: String?, val uid: String)
