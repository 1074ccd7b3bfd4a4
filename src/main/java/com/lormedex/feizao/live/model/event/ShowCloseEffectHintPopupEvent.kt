package com.lormedex.feizao.live.model.event

/**
 * Note  : show the hint to close effects in a social room (socialType), for its anchor
 */
class ShowCloseEffectHintPopupEvent(val socialType: Int, val isAnchor: Boolean)
