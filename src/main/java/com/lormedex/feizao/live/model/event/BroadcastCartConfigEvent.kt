package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.LiveBroadcastCard

/**
 * Note  : bus post config
 */
class BroadcastCartConfigEvent(var config: LiveBroadcastCard)
