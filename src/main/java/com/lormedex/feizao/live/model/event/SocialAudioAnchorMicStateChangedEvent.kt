package com.lormedex.feizao.live.model.event

/**
 * @Description: 主播麦克风状态改变事件(主要是主播手动设置状态)
 */
class SocialAudioAnchorMicStateChangedEvent(val isOpen: Boolean) {
	
}
