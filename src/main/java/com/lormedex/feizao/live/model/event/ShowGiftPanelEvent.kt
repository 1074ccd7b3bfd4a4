package com.lormedex.feizao.live.model.event

/**
 * Note  : ShowGiftPanelEvent
 */
class ShowGiftPanelEvent(val position: Int)
