package com.lormedex.feizao.live.model.event

/**
 * @Description: 社交直播语音音波事件
 */
class SocialAudioSoundEvent(val streamId: String?, val level: Float)
