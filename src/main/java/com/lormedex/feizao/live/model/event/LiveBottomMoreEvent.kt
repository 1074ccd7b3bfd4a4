package com.lormedex.feizao.live.model.event

/**
 * Note  : the bottom bar's "more" button was tapped
 */
class LiveBottomMoreEvent
