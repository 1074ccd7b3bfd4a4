package com.lormedex.feizao.live.model.event

//多人直播间关闭事件
class SocialLiveRoomCloseEvent
