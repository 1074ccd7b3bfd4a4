package com.lormedex.feizao.live.model.event

/**
 * @Description: 收到应答，操作后刷新list
 */
class SocialHandleControlSuccessEvent(val isControl: Boolean) {
}
