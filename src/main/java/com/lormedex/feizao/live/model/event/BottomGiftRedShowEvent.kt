package com.lormedex.feizao.live.model.event

/**
 * Note  : 底部礼物按钮红点显示/隐藏
 */
class BottomGiftRedShowEvent(val isShow: Boolean)
