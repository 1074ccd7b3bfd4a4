package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.LiveRoomExtraInfo

/**
 * Note  : LiveRoomExtraInfoEvent
 */
class LiveRoomExtraInfoEvent(val info: LiveRoomExtraInfo)
