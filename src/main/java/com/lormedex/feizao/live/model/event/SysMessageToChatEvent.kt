package com.lormedex.feizao.live.model.event

//系统消息显示到聊天区
class SysMessageToChatEvent(val content: String)
