/*
 * Constructing an instance immediately posts BottomGiftRedShowEvent(true) to the default EventBus.
 */
package com.lormedex.feizao.live.model.event

import org.greenrobot.eventbus.EventBus

/**
 * Note  : 显示礼物背包可用数量
 */
class GiftPanelRefreshPackageEvent{
	init{
		EventBus.getDefault().post(BottomGiftRedShowEvent(true))
	}
}
