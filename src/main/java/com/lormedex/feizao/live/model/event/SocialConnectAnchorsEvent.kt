package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean

/**
 * The seats of a social room as loaded: for the user's or the anchor's screen, and whether the
 * load follows a network recovery.
 */
class SocialConnectAnchorsEvent(val isUser: Boolean, val data: List<SocialLiveAnchorCameraInfoBean>, val networkRecovery: Boolean)
