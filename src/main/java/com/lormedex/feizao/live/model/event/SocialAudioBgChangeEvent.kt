package com.lormedex.feizao.live.model.event

/**
 * @Description: 黑色背景透明度变化
 */
class SocialAudioBgChangeEvent {
}
