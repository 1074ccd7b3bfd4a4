package com.lormedex.feizao.live.model.event

/**
 * Manage a user of a social room: on a seat (position 1 and up) or in the audience (position -1),
 * ban or unban their mic, as an admin (isMeControl) or as the host.
 */
class ShowSocialManageAnchorEvent(val mid: String, val position: Int, val isBan: Boolean, val isMeControl: Boolean)
