package com.lormedex.feizao.live.model.event

/**
 * 社交直播，申请上麦
 */
class SocialInviteEvent(val toUid: String) {
}
