package com.lormedex.feizao.live.model.event

/**
 * Note  : 显示主播信息，用于特效展示
 */
class ShowHostAvatarEvent(val isShow: Boolean)
