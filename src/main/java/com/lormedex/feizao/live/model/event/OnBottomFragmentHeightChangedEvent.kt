package com.lormedex.feizao.live.model.event

/**
 * Note  : the room's bottom bar changed its height
 */
class OnBottomFragmentHeightChangedEvent(val height: Int)
