package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.live.model.BaseRoomConfig

/**
 * Note  : a room's config (live or social) has been loaded
 */
class LiveRoomConfigEvent(@JvmField val config: BaseRoomConfig) {
    companion object {
        @JvmStatic
        fun build(config: BaseRoomConfig) = LiveRoomConfigEvent(config)
    }
}
