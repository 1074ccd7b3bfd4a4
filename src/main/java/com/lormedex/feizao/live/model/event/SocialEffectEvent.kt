/*
 * Creating an instance writes isOpen into the UserInfoConfig singleton as a side effect.
 */
package com.lormedex.feizao.live.model.event

import com.lormedex.feizao.config.UserInfoConfig

class SocialEffectEvent(val isOpen: Boolean) {
	
	init {
		UserInfoConfig.getInstance().updateIsSocialLiveEffectOpen(isOpen)
	}
}
