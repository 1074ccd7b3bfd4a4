package com.lormedex.feizao.live.model.event

/**
 * Note  : 管理麦上主播的摄像头；position 为 -1 时对方不在麦上
 */
class ShowSocialManageAnchorEvent(val mid: String, val position: Int, val isBan: Boolean, val isMeControl: Boolean)
