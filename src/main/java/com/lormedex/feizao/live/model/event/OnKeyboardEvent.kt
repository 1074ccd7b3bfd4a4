package com.lormedex.feizao.live.model.event

/**
 * @Description: 软键盘状态产生变化
 */
class OnKeyboardEvent(val isKeyboardUp: Boolean) {
}
