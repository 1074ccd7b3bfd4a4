package com.lormedex.feizao.live.model.event

//主播离开多人直播间（isSwitchToUser：下麦后以观众身份留在房间）
class SocialLeaveRoomEvent(val isSwitchToUser: Boolean)
