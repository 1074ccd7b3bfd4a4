package com.lormedex.feizao.live.model.event

/**
 * Note  : open a private chat with a user from the room
 */
class StartChatIM(val userName: String?, val uid: String?, val avatar: String?)
