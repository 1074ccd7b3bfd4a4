/*
 * Event carrying a room info bean plus two mutable flags, both defaulting false.
 */
package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean

class SocialRoomInfoEvent(var info: SocialLiveRoomInfoBean, var isUser: Boolean = false, var isRecovery: Boolean = false)
